/*
 * Opens a single-choice dialog that lists the theme labels with the stored theme preselected. A
 * selection goes to ThemeClickListener along with the tapped preference, so that its summary can
 * be updated; cancel is handled by DialogDismissListener.INSTANCE.
 */
package app.settings;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;

public final class ThemePreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;

    public ThemePreferenceClickListener(Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final boolean onPreferenceClick(Preference theme) {
        Activity activity2 = this.activity;
        String str = SettingsFragment.TAG;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity2, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.theme);
        CharSequence[] entries = AppContainer.getInstance().getSettings().getThemeLabels();
        // The stored theme number doubles as the checked row index, so theme values must be
        // positions in the labels array.
        int theme2 = AppContainer.getInstance().getSettings().theme;
        ThemeClickListener listener = new ThemeClickListener(activity2, theme);
        builder.setSingleChoiceItems(entries, theme2, listener);
        builder.setNegativeButton(R.string.btn_cancel, DialogDismissListener.INSTANCE);
        builder.show();
        return true;
    }
}
