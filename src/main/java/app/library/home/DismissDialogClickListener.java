/*
 * Click handler for a view inside a splash dialog. It first tells the host fragment's splash
 * listener, when one is set, that the splash is hidden, and then dismisses the dialog.
 */
package app.library.home;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final SplashBaseFragment host;
    
    public DismissDialogClickListener(SplashBaseFragment splashBaseFragment, Dialog dialog) {
        this.host = splashBaseFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SplashBaseFragment.SplashListener splashListener = this.host.listener;
        if (splashListener != null) {
            splashListener.onSplashHidden();
        }
        this.dialog.dismiss();
    }
}
