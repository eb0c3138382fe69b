/*
 * Pairs a string key with an event in two final fields.
 */
package app.core;

public final class RequestHolder {
    final public String key;
    final public Event event;

    public RequestHolder(String key, Event event) {
        this.key = key;
        this.event = event;
    }
}
