/*
 * RxJava success consumer for an issues request. It forwards the GetIssuesResponse to
 * handleIssuesResponse with a null exception.
 */
package app.dialog;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class IssuesLoadedHandler implements io.reactivex.functions.Consumer {
    public final OrderHelper orderHelper;

    public IssuesLoadedHandler(OrderHelper orderHelper) {
        this.orderHelper = orderHelper;
    }

    @Override
    public final void accept(Object obj) {
            OrderHelper orderHelper = this.orderHelper;
            GetIssuesResponse getIssuesResponse = (GetIssuesResponse) obj;
            // While the activity is finishing, the response is dropped and nothing is called.
            if (!orderHelper.activity.isFinishing()) {
                orderHelper.handleIssuesResponse(getIssuesResponse, null);
            }
    }
}
