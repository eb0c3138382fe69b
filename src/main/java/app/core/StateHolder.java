/*
 * Holds a session storage given at construction, plus an enabled flag that starts false.
 */
package app.core;

import com.appboy.support.AppboyLogger;

public class StateHolder {
    public static final String logTag = AppboyLogger.getBrazeLogTag(StateHolder.class);

    public boolean enabled = false;

    public final SessionStorage storage;

    public StateHolder(SessionStorage abstractStorage) {
        storage = abstractStorage;

    }
}
