package app.authorization.social;

import android.app.Activity;

import com.evsanor.elpaisandroid.R;

import java.util.Objects;

import io.reactivex.functions.Consumer;

/**
 * Error handler for an Rx stream that clears loading state and shows the throwable's message in a
 * dialog.
 */
public final class ErrorDialogConsumer<T> implements Consumer {
    public final SocialAuthorizationFragment controller;

    public ErrorDialogConsumer(SocialAuthorizationFragment controller) {this.controller = controller;}

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        // Progress and recovery loading are cleared first so the error dialog never sits over a
        // spinner.
        this.controller.hideProgressDialog();
        this.controller.setRecoveryLoading(false);
        Activity activity = this.controller.getActivity();
        // Throws if the controller is detached, since the dialog builder needs an activity.
        Objects.requireNonNull(activity);
        o1.b.c.j_2.a builder = new o1.b.c.j_2.a(activity);
        builder.i(R.string.error_dialog_title);
        String message = throwable.getMessage();
        // The message may be null when the throwable carries none.
        builder.a.f = message;
        Activity activity2 = this.controller.getActivity();
        Objects.requireNonNull(activity2);
        builder.g(activity2.getString(R.string.btn_ok), DismissDialogClickListener.INSTANCE);
        builder.k();
    }
}
