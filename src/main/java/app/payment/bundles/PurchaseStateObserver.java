/*
 * Drives the progress dialog and follow-up navigation for a purchase or restore state. EmptyResult
 * opens a progress dialog and stores it in the shared reference. ErrorResult and SuccessResult
 * both hide whatever that reference holds and finish the payment dialog; errors also toast the
 * exception message. A success carrying Dismiss toasts that there is nothing to restore. A success
 * carrying an open or download action shows the newspaper info in the hosting reader activity.
 */
package app.payment.bundles;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.evsanor.elpaisandroid.R;

import app.gallery.BaseReaderActivity;
import app.dialog.EmptyResult;
import app.dialog.ErrorResult;
import app.dialog.SealedBase;
import app.dialog.SuccessResult;
import app.main.tasks.IssueUtils;
import app.payment.PurchaseFlow;
import app.di.AppContainer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PurchaseStateObserver<T> implements Observer {
    public final BundlesPaymentDialog dialog;
    /**
     * A shared holder, so the progress dialog created on EmptyResult can be reached by a later
     * ErrorResult or SuccessResult.
     */
    public final Ref.ObjectRef progressDialogRef;

    public PurchaseStateObserver(BundlesPaymentDialog bundlesPaymentDialog, Ref.ObjectRef objectRef) {
        this.dialog = bundlesPaymentDialog;
        this.progressDialogRef = objectRef;
    }

    @Override // Observer
    public void onChanged(Object obj) {
        SealedBase sealedBase = (SealedBase) obj;
        if (sealedBase instanceof EmptyResult) {
            Ref.ObjectRef progressRef = this.progressDialogRef;
            Activity activity = this.dialog.getActivity();
            AppContainer serviceLocator = AppContainer.getInstance();
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            // The progress dialog has an empty title and a message from the application context.
            // Each EmptyResult replaces the reference, so only the latest progress dialog is
            // hidden later.
            progressRef.element = ProgressDialog.show(activity, "", serviceLocator.appContext.getText(R.string.dlg_processing));
        } else if (sealedBase instanceof ErrorResult) {
            ProgressDialog progressDialog = (ProgressDialog) this.progressDialogRef.element;
            if (progressDialog != null) {
                progressDialog.hide();
            }
            this.dialog.finish();
            // The value must be an Exception or the cast throws. The duration 0 is
            // Toast.LENGTH_SHORT.
            Toast.makeText(this.dialog.getActivity(), ((Exception) ((ErrorResult) sealedBase).value).getMessage(), 0).show();
        } else if (sealedBase instanceof SuccessResult) {
            Object flowAction = ((SuccessResult) sealedBase).data;
            if (flowAction instanceof PurchaseFlow.FlowAction.Dismiss) {
                Toast.makeText(this.dialog.getActivity(), R.string.restore_purchases_nothing_to_restore, 0).show();
            } else if (flowAction instanceof PurchaseFlow.FlowAction.OpenAvailableNewspaper) {
                // Both navigation cases need the host to be a BaseReaderActivity. Without one the
                // navigation is skipped, but the progress dialog is still hidden and the dialog
                // finished.
                BaseReaderActivity activityAsBase = this.dialog.getActivityAsBase();
                if (activityAsBase != null) {
                    PurchaseFlow.FlowAction.OpenAvailableNewspaper openAction = (PurchaseFlow.FlowAction.OpenAvailableNewspaper) flowAction;
                    Intrinsics.checkNotNullParameter(openAction, "$this$open");
                    Intrinsics.checkNotNullParameter(activityAsBase, "activity");
                    // The third argument is true for opening and false for downloading; that flag
                    // is the only difference between the two branches.
                    IssueUtils.showNewspaperInfo(activityAsBase, openAction.getIssuesResponse, true);
                }
            } else if (flowAction instanceof PurchaseFlow.FlowAction.DownloadAvailableNewspaper) {
                BaseReaderActivity activityAsBase2 = this.dialog.getActivityAsBase();
                if (activityAsBase2 != null) {
                    PurchaseFlow.FlowAction.DownloadAvailableNewspaper downloadAction = (PurchaseFlow.FlowAction.DownloadAvailableNewspaper) flowAction;
                    Intrinsics.checkNotNullParameter(downloadAction, "$this$download");
                    Intrinsics.checkNotNullParameter(activityAsBase2, "activity");
                    IssueUtils.showNewspaperInfo(activityAsBase2, downloadAction.getIssuesResponse, false);
                }
            }
            // This runs for every SuccessResult, including actions not matched above.
            ProgressDialog progressDialog2 = (ProgressDialog) this.progressDialogRef.element;
            if (progressDialog2 != null) {
                progressDialog2.hide();
            }
            this.dialog.finish();
        }
    }
}
