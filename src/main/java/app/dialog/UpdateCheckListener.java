/*
 * Checks fresh update info for the InAppUpdater it holds. Depending on the type recorded in
 * updateType, it resumes an immediate update already in progress or shows the restart snackbar for
 * a finished flexible download.
 */
package app.dialog;

public final class UpdateCheckListener<ResultT> implements com.google.android.gms.tasks.OnSuccessListener {
    public final InAppUpdater owner;

    @Override
    public void onSuccess(Object result) {
        com.google.android.play.core.appupdate.AppUpdateInfo info = (com.google.android.play.core.appupdate.AppUpdateInfo)result;
        // Type 0 (flexible) looks for state 11 to offer restart; type 1 (immediate) resumes only
        // when updateAvailability() is 3.
        if (owner.updateType != 0) {
            if (owner.updateType != 1
                    || info.updateAvailability() != 3) {
                return;
            }
            // Starting again through startUpdateFlow records updateType as 1 once more.
            InAppUpdater.startUpdateFlow(owner, info, 1);
        } else if (info.installStatus() == 11) {
            owner.showDownloadedSnackbar();
        }

    }

    public UpdateCheckListener(InAppUpdater owner) {
        this.owner = owner;
    }
}
