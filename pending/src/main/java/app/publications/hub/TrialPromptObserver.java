/*
 * Reacts to a Boolean value on the publication details screen by resetting a view-model value and
 * then showing a themed alert dialog with two buttons. Null values are ignored. Both buttons use
 * the same click listener class, told apart by the index 0 or 1.
 */
package app.publications.hub;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.evsanor.elpaisandroid.R;

import unnamed.ConfirmDialogClickListener;
import androidx.lifecycle.Observer;

public final class TrialPromptObserver<T> implements Observer {
    public final PublicationDetailsController fragment;

    public TrialPromptObserver(PublicationDetailsController publicationDetailsController) {
        this.fragment = publicationDetailsController;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        if (bool != null) {
            // This is cleared first. The dialog then opens for any non-null value, true or false,
            // because the Boolean's content is never read.
            PublicationDetailsController.requireViewModel(this.fragment).isHidden().setValue(null);
            new AlertDialog.Builder(new ContextThemeWrapper(this.fragment.getActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert)).setTitle(R.string.auto_download).setMessage(R.string.new_issues_will_be_automatically_downloaded).setPositiveButton(R.string.include_supplements, new ConfirmDialogClickListener(0, this)).setNegativeButton(R.string.maybe_later, new ConfirmDialogClickListener(1, this)).show();
        }
    }
}
