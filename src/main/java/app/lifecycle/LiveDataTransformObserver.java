/*
 * Same as LiveDataObserver with the arguments swapped: each change sets the mediator to
 * transform(current value of the other LiveData, new value).
 */
package app.lifecycle;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function2;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;

public final class LiveDataTransformObserver<T> implements Observer {
    public final LiveData liveData;
    public final MediatorLiveData owner;
    public final Function2 transform;

    public LiveDataTransformObserver(LiveData liveData2, MediatorLiveData nVar, Function2 pVar) {
        this.liveData = liveData2;
        this.owner = nVar;
        this.transform = pVar;
    }

    @Override
    public final void onChanged(Object t) {
        // LiveData requires setValue on the main thread; getValue gives null before the other
        // source has been set.
        this.owner.setValue(this.transform.invoke(this.liveData.getValue(), t));
    }
}
