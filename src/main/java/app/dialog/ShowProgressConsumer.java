/*
 * Serves as the doOnSubscribe action of purchaseIssue. It receives the subscription's Disposable
 * and, while the helper's activity is alive, asks the DialogFactory for a progress dialog with the
 * opening text. The dialog's cancel listener gets the helper, the disposable and the done
 * runnable. The dialog is stored in helper.progressDialog and then shown.
 */
package app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.evsanor.elpaisandroid.R;

public final class ShowProgressConsumer implements io.reactivex.functions.Consumer {

    public final OrderHelper helper;
    public final Runnable onDone;

    public ShowProgressConsumer(OrderHelper helper, Runnable onDone) {
        this.helper = helper;
        this.onDone = onDone;
    }

    @Override
    public final void accept(Object subscription) {
        OrderHelper helper = this.helper;
        Runnable onDone = this.onDone;
        // doOnSubscribe passes the upstream Disposable, so this cast holds for that use.
        io.reactivex.disposables.Disposable subscription1 = (io.reactivex.disposables.Disposable) subscription;
        // With a missing or finishing activity no dialog appears, but the subscription still
        // proceeds.
        if (helper.activity != null && !helper.activity.isFinishing()) {
            DialogFactory dialogFactory = helper.dialogFactory;
            Activity activity = helper.activity;

            ProgressDialog dialog = dialogFactory.showProgressDialog(activity,
                                                                     activity.getText(R.string.dlg_opening),
                                                                     new DisposeOnCancelListener(helper,
                                                                                                 subscription1,
                                                                                                 onDone));
            helper.progressDialog = dialog;
            helper.progressDialog.show();
        }
    }
}
