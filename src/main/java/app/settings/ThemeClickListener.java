/*
 * Applies a choice from the theme dialog. The clicked index is stored as the theme, both in memory
 * and under "theme" in the main preferences, and the activity is recreated only when the theme
 * changed. The preference summary is then set to the chosen label.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.preference.Preference;

import app.di.AppContainer;
import app.settings2.AppSettings2;

public final class ThemeClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final Preference preference;

    public ThemeClickListener(Activity activity, Preference themePreference) {
        this.activity = activity;
        this.preference = themePreference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity context = this.activity;
        Preference theme = this.preference;
        String str = SettingsFragment.TAG;
        dialog.dismiss();
        AppSettings2 settings2 = AppContainer.getInstance().getSettings();
        // Picking the current theme again skips the save and the recreate, but the summary is
        // still refreshed.
        if (settings2.theme != which) {
            settings2.theme = which;
            settings2.mainPrefs.edit().putInt("theme", which).apply();
            context.recreate();
        }
        StringBuilder sb = new StringBuilder("");
        // which is an index into getThemeLabels, so each stored theme number must match its
        // label's position.
        sb.append(AppContainer.getInstance().getSettings().getThemeLabels()[which]);
        theme.setSummary(sb.toString());
    }
}
