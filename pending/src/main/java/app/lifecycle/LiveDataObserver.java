package app.lifecycle;

import androidx.lifecycle.LiveData;

import c1.v.b.p;

import o1.q.n;
import o1.q.q;

public final class LiveDataObserver<T> implements q<T> {
    public final LiveData liveData;
    public final n owner;
    public final p transform;

    public LiveDataObserver(n nVar, p pVar, LiveData liveData2) {
        this.owner = nVar;
        this.transform = pVar;
        this.liveData = liveData2;
    }

    @Override
    public final void a(T t) {
        // Pushes the transform of the new value and the other live data's current value, which may
        // be null before it is set.
        this.owner.l(this.transform.l(t, this.liveData.d()));
    }
}
