/*
 * Runnable that does nothing; CollectionArticlesAdapter passes INSTANCE to its parent constructor.
 */
package app.hub.adapters;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
