/*
 * Shared Rx error consumer that clears MyLibraryCatalog.refreshing and prints the throwable's
 * stack trace.
 */
package app.issue.download;

public final class ErrorLogger implements io.reactivex.functions.Consumer {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void accept(Object obj) {
        Throwable param = (Throwable) obj;
        MyLibraryCatalog.refreshing = false;
        param.printStackTrace();
    }
}
