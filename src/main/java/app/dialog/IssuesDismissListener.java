/*
 * Button handler tied to a loaded GetIssuesResponse. On the first click among the listeners that
 * share the holder, it dismisses the dialog, reports failure to the order helper and then passes
 * the response to the helper's issue listener.
 */
package app.dialog;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class IssuesDismissListener implements DialogInterface.OnClickListener {
    public final OrderHelper orderHelper;
    public final Holder<Boolean> handled;
    public final GetIssuesResponse response;

    public IssuesDismissListener(OrderHelper orderHelper, Holder<Boolean> holder, GetIssuesResponse response) {
        this.orderHelper = orderHelper;
        this.handled = holder;
        this.response = response;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
            OrderHelper orderAction = orderHelper;
            Holder<Boolean> holder = handled;
            GetIssuesResponse issuesResponse = response;
            if (!((Boolean) holder.value).booleanValue()) {
                holder.value = Boolean.valueOf(true);
                dialogInterface.dismiss();
                // The order callback is told first. The issue listener gets the response
                // afterwards and is skipped when none is registered.
                orderAction.notifyCallback(false);
                OrderHelper.IssueOrderListener callback = orderAction.issueListener;
                if (callback != null) {
                    callback.onIssuesLoaded(issuesResponse);
                }
            }
    }
}
