/*
 * Shows an error alert for each non-null String sent to the details screen. The alert uses a title
 * from resources and the string as its body, and the query text value is reset to null first. The
 * dialog itself is built by the object the app container returns from getUserProfile.
 */
package app.publications.hub;

import android.app.Activity;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.dialog.DialogFactory;
import androidx.lifecycle.Observer;
import java.util.Objects;

public final class ErrorMessageObserver<T> implements Observer {
    public final PublicationDetailsController fragment;

    public ErrorMessageObserver(PublicationDetailsController publicationDetailsController) {
        this.fragment = publicationDetailsController;
    }

    @Override
    public final void onChanged(Object obj) {
        String message = (String) obj;
        if (message != null) {
            // A null message skips everything, including this reset. Only real messages clear the
            // query text.
            PublicationDetailsController.requireViewModel(this.fragment).getQueryText().setValue(null);
            AppContainer instance = AppContainer.getInstance();
            Objects.requireNonNull(instance, "ServiceLocator.getInstance()");
            DialogFactory userProfile = instance.getUserProfile();
            Activity activity = this.fragment.getActivity();
            Activity activity2 = this.fragment.getActivity();
            // Only this second lookup is null-checked, so a controller without an activity throws
            // here, before getString is reached.
            Objects.requireNonNull(activity2);
            userProfile.createAlertDialog(activity, activity2.getString(R.string.error_dialog_title), message).show();
        }
    }
}
