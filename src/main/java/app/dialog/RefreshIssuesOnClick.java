/*
 * Dialog button handler that dismisses the dialog and then asks the OrderHelper to open the issues
 * page for the captured GetIssuesResponse, passing Boolean.FALSE as the second argument.
 */
package app.dialog;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class RefreshIssuesOnClick implements DialogInterface.OnClickListener {
    public final GetIssuesResponse issues;
    public final OrderHelper presenter;

    public RefreshIssuesOnClick(OrderHelper presenter, GetIssuesResponse issues) {
        this.presenter = presenter;
        this.issues = issues;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.presenter.openIssuesPage(this.issues, Boolean.FALSE);
    }
}
