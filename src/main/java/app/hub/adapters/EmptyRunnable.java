/*
 * Runnable whose run does nothing, shared through INSTANCE.
 */
package app.hub.adapters;

public final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public final void run() {
    }
}
