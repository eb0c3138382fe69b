/*
 * RxJava consumer that turns each emitted error message string into an alert dialog on the order
 * controller's activity. It gets the dialog factory from the app container, builds a dialog with
 * the localized error title and the message as its body, and shows it at once.
 */
package app.library.home;

import android.app.Activity;

import app.dialog.DialogFactory;
import app.di.AppContainer;

import com.evsanor.elpaisandroid.R;

import io.reactivex.functions.Consumer;

public final class ErrorMessageConsumer implements Consumer {
    public final OrderController fragment;
    
    public ErrorMessageConsumer(OrderController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object obj) {
        String message = (String) obj;
        AppContainer serviceLocator = AppContainer.getInstance();
        DialogFactory userProfile = serviceLocator.getUserProfile();
        Activity activity = this.fragment.getActivity();
        Activity titleActivity = this.fragment.getActivity();
        userProfile.createAlertDialog(activity, titleActivity.getString(R.string.error_dialog_title), message).show();
    }
}
