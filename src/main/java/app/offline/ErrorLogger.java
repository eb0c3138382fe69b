/*
 * Prints the stack trace of any error reaching the reply sync chain.
 */
package app.offline;

public class ErrorLogger implements io.reactivex.functions.Consumer {
    public ErrorLogger(OfflineActionStore queue) {}

    @Override
    public void accept(Object obj) throws Exception {
        ((Throwable)obj).printStackTrace();
    }
}
