/*
 * Rx error consumer that first clears the controller's progress dialog and recovery loading state.
 * It then shows an AppCompat dialog titled with the generic error string, carrying the throwable's
 * message and an OK button that only dismisses it.
 */
package app.authorization.social;

import android.app.Activity;

import com.evsanor.elpaisandroid.R;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class ErrorDialogConsumer implements Consumer {
    public final SocialAuthorizationFragment controller;

    public ErrorDialogConsumer(SocialAuthorizationFragment controller) {this.controller = controller;}

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        this.controller.hideProgressDialog();
        this.controller.setRecoveryLoading(false);
        Activity activity = this.controller.getActivity();
        // Throws NullPointerException if the controller is detached from its activity, so this
        // consumer must only run while the controller is attached.
        Objects.requireNonNull(activity);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.error_dialog_title);
        String message = throwable.getMessage();
        builder.setMessage(message);
        Activity activity2 = this.controller.getActivity();
        Objects.requireNonNull(activity2);
        builder.setPositiveButton(activity2.getString(R.string.btn_ok), DismissDialogClickListener.INSTANCE);
        builder.show();
    }
}
