package app.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import com.evsanor.elpaisandroid.R;

import java.io.File;
import java.util.List;

import app.article.share.IssueFileMapper;
import app.article.share.ShareErrorHandler;
import app.di.AppContainer;

/**
 * Confirm listener that switches the storage directory, refreshes the summary and then runs issue
 * mapping in the background.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final File file;
    public final Preference preference;
    public final Activity activity;

    public DeleteConfirmListener(@NonNull File file,
                                 @NonNull Preference preference,
                                 @NonNull Activity activity) {
        this.file = file;
        this.preference = preference;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The switch and summary refresh happen before the progress dialog appears, on the calling
        // thread.
        AppContainer.getInstance().getSettings().setSelectedDir(this.file);
        SettingsFragment.updateStoragePathSummary(preference);

        final ProgressDialog finalDialog = ProgressDialog.show(activity, "", AppContainer.getInstance().appContext.getString(R.string.dlg_processing),
                false);
        // Not cancelable, so the user cannot leave while issues are processed.
        finalDialog.setCancelable(false);
        finalDialog.show();
        List issues = AppContainer.getInstance().getPressMediator().copyItems();
        // Work runs on the io.reactivex.schedulers.Schedulers.io() scheduler and results return on io.reactivex.android.schedulers.AndroidSchedulers.mainThread(); only
        // success and error both dismiss the dialog, errors also go to ShareErrorHandler.
        io.reactivex.Observable.fromIterable(issues)
                .flatMapCompletable(new IssueFileMapper(file))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> finalDialog.dismiss(), throwable -> {
                    finalDialog.dismiss();
                    new ShareErrorHandler(SettingsFragment.TAG).accept(throwable);
                });
    }
}
