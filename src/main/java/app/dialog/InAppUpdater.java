/*
 * Drives Google Play in-app updates for one activity. The constructor fetches update info and, on
 * the main thread, decides whether to start an immediate or a flexible flow; it asks at most once
 * per interval and records the chosen type. The constructor also registers the object for install
 * state changes. onStateUpdate shows a snackbar when an install fails or a download finishes; the
 * second one offers a restart that completes the update. UpdateCheckListener later reads
 * updateType to resume or finish the flow, so that field reflects the last successful
 * startUpdateFlow.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.install.InstallState;

import app.view.util.AppUtils;
import app.settings2.AppSettings2;

public final class InAppUpdater implements com.google.android.play.core.install.InstallStateUpdatedListener {
    /**
     * Passed to startUpdateFlowForResult, so the activity's result callback sees 500 for
     * update-flow results.
     */
    public final int requestCode;
    /**
     * 345600000 ms is 96 hours, so at least four days pass between prompts.
     */
    public final int askIntervalMillis;
    /**
     * Staleness threshold in days for choosing the immediate flow when priority is 3 or below.
     */
    public final int minStalenessDays;
    public com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;
    public Activity activity;
    /**
     * Holds the last flow type started, 1 or 0. It defaults to 0, so before any start
     * UpdateCheckListener takes the flexible branch.
     */
    public int updateType;
    public final AppSettings2 prefs;

    public InAppUpdater(Activity activity) {
        this.activity = activity;
        this.requestCode = 500;
        this.askIntervalMillis = 345600000;
        this.minStalenessDays = 20;
        // requireNonNull fails at once with that message if the container instance is null.
        this.prefs = java.util.Objects.requireNonNull(app.di.AppContainer.getInstance(), "ServiceLocator.getInstance()").getSettings();
        Context context = this.activity;
        com.google.android.play.core.appupdate.AppUpdateManager manager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(context);
        this.appUpdateManager = manager;

        com.google.android.gms.tasks.Task<com.google.android.play.core.appupdate.AppUpdateInfo> task = manager.getAppUpdateInfo();
        com.google.android.gms.tasks.OnSuccessListener listener = new com.google.android.gms.tasks.OnSuccessListener() {

            @Override
            public void onSuccess(Object result) {
                com.google.android.play.core.appupdate.AppUpdateInfo info = (com.google.android.play.core.appupdate.AppUpdateInfo)result;

                // Ask at most once per interval
                boolean shouldCheck = AppUtils.isInAppUpdateEnabled()
                        && (prefs.mainPrefs.getLong("update_version_last_time_ask", 0L) == 0L
                        || System.currentTimeMillis() - prefs.mainPrefs.getLong("update_version_last_time_ask",
                        0L) > askIntervalMillis);
                // Example: a last ask 5 days ago gives 432000000 > 345600000, so the check passes;
                // 2 days ago it fails. A stored 0 means never asked.
                if (shouldCheck && info.updateAvailability() == 2) {
                    // Stored before any flow starts, so a start that throws still counts as a
                    // prompt for the interval.
                    prefs.mainPrefs.edit().putLong("update_version_last_time_ask", System.currentTimeMillis()).apply();
                    // Above 3 the immediate type (1) is tried first and flexible (0) is the
                    // fallback; otherwise immediate needs the value from clientVersionStalenessDays() to reach 20.
                    if (info.updatePriority() > 3) {
                        if (info.isUpdateTypeAllowed(1)) {
                            startUpdateFlow(InAppUpdater.this, info, 1);
                        } else if (info.isUpdateTypeAllowed(0)) {
                            startUpdateFlow(InAppUpdater.this, info, 0);
                        }
                    } else {
                        // With priority 3 or below, staleness of 25 days picks immediate if
                        // allowed, while 10 days picks flexible. A null staleness also falls
                        // through to flexible.
                        Integer updatePriority = info.clientVersionStalenessDays();
                        if (updatePriority != null && updatePriority >= minStalenessDays
                                && info.isUpdateTypeAllowed(1)) {
                            startUpdateFlow(InAppUpdater.this, info, 1);
                        } else if (info.isUpdateTypeAllowed(0)) {
                            startUpdateFlow(InAppUpdater.this, info, 0);
                        }
                    }
                }
            }
        };
        // Delivered on the main thread, where the flow is started against the activity and the
        // prefs are written.
        task.addOnSuccessListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, listener);

        // Registers this object for install state callbacks, which arrive in onStateUpdate(InstallState).
        this.appUpdateManager.registerListener(this);
    }

    /**
     * Records the chosen type only after startUpdateFlowForResult() returns, so a throwing start leaves updateType as it
     * was.
     */
    public static final void startUpdateFlow(InAppUpdater owner, com.google.android.play.core.appupdate.AppUpdateInfo info, int typeInApp) {
        try {
            owner.appUpdateManager.startUpdateFlowForResult(info, typeInApp, owner.activity, owner.requestCode);
            owner.updateType = typeInApp;
        } catch (Throwable e) {
            // sneakyThrow throws the original exception itself; the throw keyword only lets this
            // line end the catch block.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onStateUpdate(InstallState state) {
        InstallState state2 = (InstallState)state;
        // Only the two status values below get a reaction; all other statuses are ignored.
        switch(state2.installStatus()) {
            case 5:
                // The snackbar is anchored to the activity's view with id title.
                View view = this.activity.findViewById(com.evsanor.elpaisandroid.R.id.title);
                Snackbar snackbar = Snackbar.make(view,
                        view.getResources().getText(com.evsanor.elpaisandroid.R.string.update_failed), -2);
                ((SnackbarContentLayout)((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView()
                        .setTextColor(-1);
                snackbar.show();
                Log.e("ERROR", "Update installation failed with result code: " + state2.installErrorCode());
                break;
            case 11:
                this.showDownloadedSnackbar();
        }

    }

    /**
     * Also called from UpdateCheckListener when a later update check finds a flexible download
     * finished.
     */
    public final void showDownloadedSnackbar() {
        View view = activity.findViewById(com.evsanor.elpaisandroid.R.id.title);
        Snackbar snackbar = Snackbar.make(view, view.getResources()
                .getText(com.evsanor.elpaisandroid.R.string.update_downloaded), -2);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Calls completeUpdate() on the update manager to finish the downloaded update.
                appUpdateManager.completeUpdate();
            }
        };
        snackbar.setAction(snackbar.getContext().getText(com.evsanor.elpaisandroid.R.string.restart), clickListener);
        ((SnackbarContentLayout)((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getActionView()
                .setTextColor(-1);
        snackbar.show();
    }

    // Rethrows checked exceptions of the update flow without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so any Throwable, checked or not, propagates as it is.
        throw (T) thrown;
    }

}
