/*
 * RxJava error consumer for an issues request. It calls handleIssuesResponse with a null response
 * and the error.
 */
package app.dialog;

import com.evsanor.pressreader.android.core.net.exception.ResponseException;

public final class ResponseErrorHandler implements io.reactivex.functions.Consumer {
    public final OrderHelper orderHelper;

    public ResponseErrorHandler(OrderHelper orderHelper) {
        this.orderHelper = orderHelper;
    }

    @Override
    public final void accept(Object obj) {
            OrderHelper orderHelper = this.orderHelper;
            Throwable th = (Throwable) obj;
            // Only a ResponseException is passed on. Any other throwable reaches the helper as a
            // null exception, with no detail.
            if (th instanceof ResponseException) {
                orderHelper.handleIssuesResponse(null, (ResponseException) th);
                return;
            }
            orderHelper.handleIssuesResponse(null, null);
    }
}
