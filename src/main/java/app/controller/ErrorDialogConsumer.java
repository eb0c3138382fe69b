/*
 * Shows an RxJava error in an alert dialog built by the user profile, with the localized error
 * title and the throwable's message as the text.
 */
package app.controller;

import android.app.Activity;

import app.di.AppContainer;

import com.evsanor.elpaisandroid.R;

public final class ErrorDialogConsumer<T> implements io.reactivex.functions.Consumer {

    public final Activity activity;

    public ErrorDialogConsumer(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Object error) {
        final Throwable throwable = (Throwable) error;
        AppContainer.getInstance().getUserProfile()
                .createAlertDialog(activity,
                        activity.getString(R.string.error_dialog_title),
                        throwable.getMessage())
                .show();
    }
}
