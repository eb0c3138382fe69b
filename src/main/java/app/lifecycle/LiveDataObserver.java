/*
 * Mediator source observer that, on each change of the observed source, sets the mediator to
 * transform(new value, current value of the other LiveData).
 */
package app.lifecycle;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function2;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;

public final class LiveDataObserver<T> implements Observer<T> {
    public final LiveData liveData;
    public final MediatorLiveData owner;
    public final Function2 transform;

    public LiveDataObserver(MediatorLiveData nVar, Function2 pVar, LiveData liveData2) {
        this.owner = nVar;
        this.transform = pVar;
        this.liveData = liveData2;
    }

    @Override
    public final void onChanged(T t) {
        // The other LiveData is read at this moment and gives null if it has never had a value.
        this.owner.setValue(this.transform.invoke(t, this.liveData.getValue()));
    }
}
