// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app.core.EventDispatcher
// and app/callbacks name it here. Only the members those use.
package app.core;

/** Publishes events to their subscribers. */
public interface EventContext {
    <T> void a(T event, Class<T> eventClass);
}
