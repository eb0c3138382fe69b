/*
 * RxJava error consumer that clears the library item in the order state and then opens the issue
 * through the helper. It ignores the throwable itself.
 */
package app.dialog;

public final class ErrorHandler implements io.reactivex.functions.Consumer {
    public final OrderHelper orderHelper;

    public ErrorHandler(OrderHelper orderHelper) {
        this.orderHelper = orderHelper;
    }

    @Override
    public final void accept(Object obj) {
            OrderHelper orderHelper = this.orderHelper;
            Throwable th = (Throwable) obj;
            orderHelper.orderState.libraryItem = null;
            orderHelper.openIssue();
    }
}
