package app.lifecycle;

import androidx.lifecycle.LiveData;

import c1.v.b.p;

import o1.q.n;
import o1.q.q;

public final class LiveDataTransformObserver<T> implements q {
    public final LiveData liveData;
    public final n owner;
    public final p transform;

    public LiveDataTransformObserver(LiveData liveData2, n nVar, p pVar) {
        this.liveData = liveData2;
        this.owner = nVar;
        this.transform = pVar;
    }

    @Override
    public final void a(Object t) {
        // Same as the sibling observer with arguments swapped: the other live data's current value
        // comes first, the new value second.
        this.owner.l(this.transform.l(this.liveData.d(), t));
    }
}
