package app.dialog

import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A lifecycle-aware observable that sends only new updates after subscription, used for events like
 * navigation and Snackbar messages.
 *
 *
 * This avoids a common problem with events: on configuration change (like rotation) an update
 * can be emitted if the observer is active. This LiveData only calls the observable if there's an
 * explicit call to setValue().
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * Holds the wrappers so setValue can mark each one as pending.
     */
    private val observers = ArraySet<ObserverWrapper<T>>(0)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // The caller may pass either a wrapper or the original observer; the loop below handles
        // the second case and removes only the first match.
        if ((observers as MutableCollection<Any>).remove(observer)) {
            super.removeObserver(observer)
            return
        }

        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (wrapper.observer == observer) {
                iterator.remove()
                super.removeObserver(wrapper)
                break
            }
        }
    }

    public override fun setValue(t: T?) {
        // Every wrapper is flagged before dispatch, so each observer gets this value once. A value
        // replayed on re-subscription or rotation finds pending false and is dropped.
        observers.forEach { it.pending = true }
        super.setValue(t)
    }

    /**
     * Wraps observers to track if they have been updated.
     */
    class ObserverWrapper<T>(
        val observer: Observer<in T>
    ) : Observer<T> {
        var pending = false

        /**
         * Clears the flag before forwarding, so a repeated onChanged for the same value is
         * swallowed.
         */
        override fun onChanged(t: T?) {
            if (pending) {
                pending = false
                observer.onChanged(t)
            }
        }
    }
}
