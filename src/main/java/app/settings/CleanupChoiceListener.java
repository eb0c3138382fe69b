/*
 * Handles a pick in the auto-cleanup single-choice dialog. It maps the chosen row to a day count,
 * saves it, asks the press mediator to refresh its list and rewrites the preference summary.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import app.di.AppContainer;

import com.evsanor.elpaisandroid.R;

public class CleanupChoiceListener implements DialogInterface.OnClickListener {
    public final SettingsFragment.CleanupOptions options;
    public final Preference preference;
    public final FragmentActivity activity;

    public CleanupChoiceListener(SettingsFragment.CleanupOptions options, Preference preference, FragmentActivity activity) {
        this.options = options;
        this.preference = preference;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses at once, so a single tap both selects and closes.
        dialog.dismiss();
        // the first item means "never", the rest map to the day options
        int days = -1;
        if (which != 0) {
            SettingsFragment.CleanupOptions cleanupOptions = this.options;
            // Rows are offset by one from DAYS: e.g. which 2 gives DAYS[1] = 7 days, while which 0
            // keeps -1.
            days = cleanupOptions.DAYS[which - 1];
        }

        AppContainer.getInstance().getSettings().setAutoCleanup(days);
        AppContainer.getInstance().getPressMediator().refreshItemsList();
        Preference target = this.preference;
        String summary;
        // -1 is the stored value for never and matches the first label.
        if (days == -1) {
            summary = this.activity.getString(R.string.cleanup_never);
        } else {
            summary = this.activity.getString(R.string.keep_back_issues, new Object[]{days});
        }

        target.setSummary((CharSequence) summary);
    }
}
