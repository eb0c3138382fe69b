// Stand-in for the Braze (Appboy) SDK's IEventSubscriber, which no registry serves: only the members this app calls.
package com.appboy.events;

public interface IEventSubscriber<T> {
    void trigger(T event);
}
