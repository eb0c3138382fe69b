/*
 * Cancel listener for a splash dialog. When the user cancels it, the host fragment's splash
 * listener, if one is set, is told that the splash was shown.
 */
package app.library.home;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final SplashBaseFragment host;

    public DialogCancelListener(SplashBaseFragment splashBaseFragment) {
        this.host = splashBaseFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        SplashBaseFragment.SplashListener splashListener = this.host.listener;
        if (splashListener != null) {
            splashListener.onSplashShown();
        }
    }
}
