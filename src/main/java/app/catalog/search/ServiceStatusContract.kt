/*
 * Contract for a screen model exposing a loading flag, one-shot events and a refresh trigger.
 */
package app.catalog.search

import androidx.lifecycle.LiveData

interface ServiceStatusContract {

    abstract class Event {
        class ClearEvent : Event()
    }

    val loading: LiveData<Boolean>
    val events: LiveData<Event>
    fun refresh()
}
