/*
 * Carries out the deletion option checked in the clear-data dialog when its delete button is
 * pressed, then dismisses the dialog; the choice is read from the dialog's own list view.
 */
package app.settings;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import app.di.AppContainer;
import app.dialog.StorageUtils;
import app.dialog.TaskExecutor;
import app.issue.download.IssueFlushTask;
import app.issue.download.MyLibraryCatalog;

public final class ClearDataOptionListener implements DialogInterface.OnClickListener {
    public final FragmentActivity context;

    public ClearDataOptionListener(FragmentActivity activity) {
        this.context = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.context;
        String str = SettingsFragment.TAG;
        ListView listView = ((AlertDialog) dialogInterface).getListView();
        // This is -1 (ListView.INVALID_POSITION) when delete is pressed with nothing chosen; no
        // branch matches and the dialog just closes.
        int checkedItemPosition = listView.getCheckedItemPosition();
        // 0: cache only, 1: cache and downloads, 2: all application data
        if (checkedItemPosition != 0) {
            if (checkedItemPosition != 1) {
                // ActivityManager.clearApplicationUserData removes all of the app's data and kills
                // its process, so the dismiss below may never run.
                if (checkedItemPosition == 2) {
                    ((ActivityManager) activity.getSystemService("activity")).clearApplicationUserData();
                }
            } else {
                StorageUtils.clearCaches();
                MyLibraryCatalog pressMediator = AppContainer.getInstance().getPressMediator();
                Objects.requireNonNull(pressMediator);
                // The flush runs on TaskExecutor.DEFAULT, off the UI thread; requireNonNull makes
                // a missing catalog fail here rather than inside the task.
                TaskExecutor.DEFAULT.execute(new IssueFlushTask(pressMediator, "MyLibraryCatalog deleteAll"));
            }
        } else {
            StorageUtils.clearCaches();
        }
        dialogInterface.dismiss();
    }
}
