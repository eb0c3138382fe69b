package app.core;

/**
 * The storage a StateHolder is handed; StateHolder only keeps it, so no member is needed yet.
 */
public abstract class SessionStorage {
}
