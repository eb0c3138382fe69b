/*
 * Rx error consumer that prints the received Throwable's stack trace. INSTANCE is a shared
 * instance for reuse.
 */
package app.controller;

public final class StackTracePrinter<T> implements io.reactivex.functions.Consumer {
    public static final StackTracePrinter INSTANCE = new StackTracePrinter();

    public StackTracePrinter() {
    }

    @Override
    public void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
