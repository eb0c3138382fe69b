package app.settings;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import java.io.File;

import app.di.AppContainer;

/**
 * Switches the storage directory and refreshes the preference summary, with no progress dialog
 * or follow-up work.
 */
public class DeleteFileListener implements DialogInterface.OnClickListener {

    public final File file;
    public final Preference preference;

    public DeleteFileListener(@NonNull File file, @NonNull Preference preference) {
        this.file = file;
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppContainer.getInstance().getSettings().setSelectedDir(this.file);
        SettingsFragment.updateStoragePathSummary(preference);
    }
}
