/*
 * Process-wide flag, initially false, that any thread can set and read atomically.
 */
package app.gallery;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ShutdownFlags {
    public static final AtomicBoolean shutdownRequested = new AtomicBoolean(false);
}
