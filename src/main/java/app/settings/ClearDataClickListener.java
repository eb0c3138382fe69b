/*
 * Shows a cancelable dialog for choosing how much application data to delete when the settings
 * item is clicked. The three choices start with nothing selected. The delete button hands the
 * choice to ClearDataOptionListener, and cancel closes the dialog through the shared
 * DialogCancelListener.
 */
package app.settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.evsanor.elpaisandroid.R;

public final class ClearDataClickListener implements Preference.OnPreferenceClickListener {
    public final FragmentActivity context;

    public ClearDataClickListener(FragmentActivity activity) {
        this.context = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = this.context;
        String str2 = SettingsFragment.TAG;
        // Order matters: ClearDataOptionListener acts on the checked position, so 0, 1 and 2 must
        // stay cache, cache plus downloads, and full wipe.
        String[] strArr = {activity.getString(R.string.pref_clear_data_cache), activity.getString(R.string.pref_clear_data_cache_and_downloads), activity.getString(R.string.pref_clear_data_full)};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setCancelable(true);
        builder.setTitle(R.string.pref_application_data_management);
        // Single-choice list with nothing checked; the choice is read when the delete button is pressed
        builder.setSingleChoiceItems(strArr, -1, null);
        builder.setPositiveButton(R.string.btn_delete, new ClearDataOptionListener(activity));
        builder.setNegativeButton(R.string.btn_cancel, DialogCancelListener.INSTANCE);
        builder.show();
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
