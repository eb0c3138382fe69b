/*
 * Rx error consumer that shows an alert built by the controller's settings manager, using the
 * generic authorization error text rather than the throwable's own message.
 */
package app.authorization.social;

import android.app.Activity;

import com.evsanor.elpaisandroid.R;

import io.reactivex.functions.Consumer;

public final class ErrorAlertConsumer implements Consumer {
    public final SocialAuthorizationFragment controller;

    public ErrorAlertConsumer(SocialAuthorizationFragment controller) {this.controller = controller;}

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        Activity activity = this.controller.getActivity();
        // No alert is shown when the controller has no activity or the activity is finishing,
        // since a dialog needs a live window.
        if (activity != null) {
            if (!activity.isFinishing()) {
                this.controller.settingsManager
                        .createAlertDialog(activity, activity.getString(R.string.error_dialog_title), activity.getString(R.string.error_user_authorization)).show();
            }
        }
    }
}
