/*
 * Handles a tap on a row of the storage chooser by switching the data storage location. The
 * clicked position indexes the same MenuItem2 list the adapter shows, and that item's tag gives
 * the StoragePathPair. If the library catalog holds no items, the new directory is saved at once
 * and the preference summary refreshed. Otherwise a second dialog asks about moving the files,
 * with yes, no and cancel buttons.
 */
package app.settings;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.evsanor.elpaisandroid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.di.AppContainer;
import app.settings.SettingsFragment.StoragePathPair;
import app.ui.menu.MenuItem2;

public class StorageSelectListener implements DialogInterface.OnClickListener {
    public final BaseAdapter adapter;
    public final FragmentActivity context;
    public final List items;
    public final Preference preference;

    public StorageSelectListener(BaseAdapter baseAdapter, FragmentActivity activity, Preference preference2, List list) {
        this.adapter = baseAdapter;
        this.context = activity;
        this.preference = preference2;
        this.items = list;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // When only one location is listed, a tap changes nothing.
        if (this.adapter.getCount() > 1) {
            FragmentActivity activity = this.context;
            Preference preference2 = this.preference;
            StoragePathPair storagePathPair = (StoragePathPair) ((MenuItem2) this.items.get(i)).tag;
            String str = SettingsFragment.TAG;
            // The overlapping default entry is passed on as null rather than as a directory. The
            // check below relies on copyItems returning an ArrayList, or the cast throws.
            File file = storagePathPair.overlapping ? null : storagePathPair.primaryDir;
            // Nothing downloaded yet: switch the storage directory without asking to move files
            if (((ArrayList) AppContainer.getInstance().getPressMediator().copyItems()).isEmpty()) {
                AppContainer.getInstance().getSettings().setSelectedDir(file);
                SettingsFragment.updateStoragePathSummary(preference2);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.setTitle(R.string.data_storage_path);
                String message = AppContainer.getInstance().appContext.getString(R.string.do_you_want_move_files) + "\n" + storagePathPair.label;
                builder.setMessage(message);
                // The yes and no handlers both receive the same target, which is null for the
                // default entry, along with the preference.
                builder.setPositiveButton(R.string.btn_yes, new DeleteConfirmListener(file, preference2, activity));
                builder.setNegativeButton(R.string.btn_no, new DeleteFileListener(file, preference2));
                builder.setNeutralButton(R.string.btn_cancel, new EmptyClickListener());
                builder.create().show();
            }
        }
    }
}
