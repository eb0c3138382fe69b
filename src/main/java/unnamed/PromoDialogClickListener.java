/*
 * Dialog button handler for the dialog of an AccountStatusObserver, using the Navigator from the
 * AppContainer. Index 0 closes the dialog and then opens sign-in from the dialog's activity. Index
 * 1 pushes a result controller with the apply_discount_promocode flag set to false, and then
 * closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import app.di.AppContainer;
import app.payment.bundles.AccountStatusObserver;
import app.nav.Navigator;

import java.util.Objects;
import com.bluelinelabs.conductor.Router;

public final class PromoDialogClickListener implements DialogInterface.OnClickListener {
    public final int caseIndex;
    public final Object target;

    public PromoDialogClickListener(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.caseIndex;
        if (i2 == 0) {
            dialogInterface.dismiss();
            AppContainer appContainer = AppContainer.getInstance();
            Objects.requireNonNull(appContainer, "ServiceLocator.getInstance()");
            Navigator hostConfig = appContainer.getHostConfig();
            Activity activity = ((AccountStatusObserver) this.target).dialog.getActivity();
            // requireNonNull throws if the dialog has no activity, so null never reaches
            // openSignIn.
            Objects.requireNonNull(activity);
            hostConfig.openSignIn(activity);
        } else if (i2 == 1) {
            AppContainer appContainer2 = AppContainer.getInstance();
            Objects.requireNonNull(appContainer2, "ServiceLocator.getInstance()");
            Navigator hostConfig2 = appContainer2.getHostConfig();
            Router dialogRouter = ((AccountStatusObserver) this.target).dialog.getDialogRouter();
            // The dialog router is preferred and the main router is the fallback; if both are
            // null, requireNonNull throws before anything is pushed.
            if (dialogRouter == null) {
                dialogRouter = ((AccountStatusObserver) this.target).dialog.getMainRouter();
                Objects.requireNonNull(dialogRouter);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("apply_discount_promocode", false);
            // The -1 is passed unchanged to pushResultController; unlike case 0, the dialog is
            // dismissed only after the controller has been pushed.
            hostConfig2.pushResultController(dialogRouter, bundle, -1);
            dialogInterface.dismiss();
        } else {
            throw null;
        }
    }
}
