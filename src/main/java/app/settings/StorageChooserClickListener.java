/*
 * Shows a dialog listing the storage locations that can hold downloaded data, with free and total
 * space, and marks the one in use. Candidates are the default data directory, each external files
 * directory with free space, and the user's selected directory if one is set. An entry equal to an
 * earlier one is dropped. Each remaining candidate becomes a MenuItem2 tagged with its
 * StoragePathPair, in the same order, so StorageSelectListener maps a clicked row back to its
 * location through the shared list.
 */
package app.settings;

import android.os.StatFs;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.evsanor.elpaisandroid.R;

import java.io.File;
import java.util.ArrayList;

import app.di.AppContainer;
import app.dialog.StorageUtils;
import app.settings.SettingsFragment.StoragePathPair;
import app.ui.menu.MenuItem2;
import app.io.FileUtils;

public final class StorageChooserClickListener implements Preference.OnPreferenceClickListener {
    public final FragmentActivity context;

    public StorageChooserClickListener(FragmentActivity activity) {
        this.context = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = this.context;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.data_storage_path);
        // arrayList holds the menu rows and arrayList2 the candidate locations; after the loop
        // below, index k in one matches index k in the other.
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        File dataDirectory = StorageUtils.getDataDirectory(true);
        // Only this default entry is flagged overlapping here. The flag exempts it from the space
        // and access check below, and selecting it later passes no directory to the settings.
        arrayList2.add(new StoragePathPair(dataDirectory, dataDirectory, AppContainer.getInstance().appContext.getString(R.string.default_storage)));
        ((StoragePathPair) arrayList2.get(0)).overlapping = true;
        File[] externalFilesDirs = AppContainer.getInstance().appContext.getExternalFilesDirs(null);
        if (externalFilesDirs != null && externalFilesDirs.length > 0) {
            for (File file : externalFilesDirs) {
                if (file != null && StorageUtils.getAvailableBytes(file) > 0) {
                    // For an external volume, free and total space are measured on the volume's
                    // files directory, while the primary directory points at the app folder inside
                    // it.
                    arrayList2.add(new StoragePathPair(new File(file, StorageUtils.folderName), file, file.getAbsolutePath()));
                }
            }
        }
        File selectedDir = AppContainer.getInstance().getSettings().selectedDir;
        if (selectedDir != null) {
            arrayList2.add(new StoragePathPair(selectedDir, selectedDir, selectedDir.getAbsolutePath()));
            // A chosen directory replaces the default as the current location, which decides which
            // row is marked active.
            dataDirectory = selectedDir;
        }
        // Drop entries equal to an earlier one
        int i = 1;
        // Entry 0 is never removed. After entry i is removed, i stays the same because the next
        // entry has shifted into its slot; for example, default, A, A loses its third entry in one
        // pass.
        while (i < arrayList2.size()) {
            boolean duplicate = false;
            StoragePathPair storagePathPair2 = (StoragePathPair) arrayList2.get(i);
            int i2 = i - 1;
            while (true) {
                if (i2 < 0) {
                    break;
                } else if (storagePathPair2.equals(arrayList2.get(i2))) {
                    arrayList2.remove(i);
                    duplicate = true;
                    break;
                } else {
                    i2--;
                }
            }
            if (!duplicate) {
                i++;
            }
        }
        StoragePathPair storagePathPair3 = new StoragePathPair(dataDirectory, dataDirectory, dataDirectory.getAbsolutePath());
        for (int i3 = 0; i3 < arrayList2.size(); i3++) {
            StoragePathPair storagePathPair4 = (StoragePathPair) arrayList2.get(i3);
            long availableBytes = StorageUtils.getAvailableBytes(storagePathPair4.secondaryDir);
            File file2 = storagePathPair4.secondaryDir;
            long totalBytes;
            if (file2.exists()) {
                StatFs statFs = new StatFs(file2.getPath());
                long blockCountLong = statFs.getBlockCountLong();
                // Total size is block size times block count from StatFs; a missing directory
                // counts as 0 bytes total.
                totalBytes = statFs.getBlockSizeLong() * blockCountLong;
            } else {
                totalBytes = 0L;
            }
            MenuItem2 menuItem2 = new MenuItem2();
            arrayList.add(menuItem2);
            menuItem2.tag = storagePathPair4;
            menuItem2.activated = storagePathPair3.equals(storagePathPair4);
            // The free-of-total text is set only when both sizes are positive, so a row for a
            // missing directory shows no size.
            if (availableBytes > 0 && totalBytes > 0) {
                menuItem2.count = AppContainer.getInstance().appContext.getString(R.string.free_of_total, FileUtils.formatSize(availableBytes), FileUtils.formatSize(totalBytes));
            }
            menuItem2.title = storagePathPair4.label;
            // Other locations need at least 100 MB free and read/write access
            if (!storagePathPair4.overlapping) {
                // 104857600 bytes is 100 × 1024 × 1024; overlapping entries skip this check and
                // keep MenuItem2's initial enabled value.
                menuItem2.enabled = availableBytes >= 104857600 && storagePathPair4.secondaryDir.exists() && storagePathPair4.secondaryDir.canRead() && storagePathPair4.secondaryDir.canWrite();
            }
        }
        StorageListAdapter storageListAdapter = new StorageListAdapter(arrayList, activity);
        StorageSelectListener storageSelectListener = new StorageSelectListener(storageListAdapter, activity, preference, arrayList);
        builder.setAdapter(storageListAdapter, storageSelectListener);
        builder.setNegativeButton(R.string.btn_cancel, new DismissClickListener2());
        builder.show();
        return true;
    }
}
