package app.controller;

/**
 * Prints the stack trace of the received Throwable.
 */
public final class StackTracePrinter<T> implements s1.c.d0.e {
    public static final StackTracePrinter INSTANCE = new StackTracePrinter();

    public StackTracePrinter() {
    }

    @Override
    public void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
