/*
 * Opens a single-choice dialog for the postpone-sleep setting when its preference is clicked, with
 * the stored option preselected. Picking an item closes the dialog at once and stores the matching
 * value in both the AppSettings2 field and the postpone_sleep key. It then rewrites the clicked
 * preference's summary. Cancel only closes the dialog.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.settings2.AppSettings2;
import app.util.ServiceLocatorHelper;

public class SleepPostponeClickListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;

    public SleepPostponeClickListener(Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.postpone_sleep);
        CharSequence[] postponeSleepLabels = AppContainer.getInstance().getSettings().getPostponeSleepLabels();
        // This index becomes the initially checked row; -1 would leave every row unchecked.
        int postponeSleepIndex = AppContainer.getInstance().getSettings().getPostponeSleepIndex();
        DialogInterface.OnClickListener onItemSelected = new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog is dismissed before saving, so it closes even if the update below
                // throws.
                dialogInterface.dismiss();
                AppSettings2 settings = AppContainer.getInstance().getSettings();
                // Position i in the dialog maps to POSTPONE_SLEEP_VALUES[i], so labels and options
                // must share order and length.
                long value = settings.postponeSleep = AppSettings2.POSTPONE_SLEEP_VALUES[i];
                settings.mainPrefs.edit().putLong("postpone_sleep", value).apply();
                StringBuilder summary = ServiceLocatorHelper.newBuilder("");
                // The summary is rebuilt through getPostponeSleepIndex rather than from i
                // directly, so it matches what the settings report after the save.
                summary.append((Object) AppContainer.getInstance().getSettings().getPostponeSleepLabels()[AppContainer.getInstance().getSettings().getPostponeSleepIndex()]);
                preference.setSummary(summary.toString());
            }
        };
        builder.setSingleChoiceItems(postponeSleepLabels, postponeSleepIndex, onItemSelected);
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
        // Returning true marks the click as handled.
        return true;
    }
}
