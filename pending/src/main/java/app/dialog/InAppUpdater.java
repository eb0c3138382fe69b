package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.install.InstallState;

import app.core.util.AppUtils;
import app.settings2.AppSettings2;

/**
 * Checks Play for a pending app update on creation, starts an immediate or flexible update flow,
 * and reacts to install state changes with snackbars.
 */
public final class InAppUpdater implements j.g.a.g.a.d.a {
    public final int requestCode;
    public final int askIntervalMillis;
    public final int minStalenessDays;
    public j.g.a.g.a.a.b appUpdateManager;
    public Activity activity;
    public int updateType;
    public final AppSettings2 prefs;

    public InAppUpdater(Activity activity) {
        this.activity = activity;
        this.requestCode = 500;
        // 345600000 ms is four days: 4 × 24 × 3600 × 1000.
        this.askIntervalMillis = 345600000;
        this.minStalenessDays = 20;
        this.prefs = j.b.c.a.a.k("ServiceLocator.getInstance()");
        Context context = this.activity;
        j.g.a.g.a.a.w component;
        // Lazily creates the shared update component, as AppUpdateManagerFactory.create does
        synchronized (j.g.a.f.b.b.class) {
            if (j.g.a.f.b.b.a_4 == null) {
                Context applicationContext;
                j.g.a.g.a.a.h module = new j.g.a.g.a.a.h((applicationContext = context.getApplicationContext()) != null
                        ? applicationContext : context);
                j.g.a.f.b.b.D(module, j.g.a.g.a.a.h.class);
                j.g.a.f.b.b.a_4 = new j.g.a.g.a.a.w(module);
            }
            component = j.g.a.f.b.b.a_4;
        }
        // The manager comes from the shared component, so every updater instance talks to the same
        // update service.
        j.g.a.g.a.a.b manager = component.f.a();
        this.appUpdateManager = manager;

        j.g.a.g.a.h.m<j.g.a.g.a.a.a> task = manager.b();
        j.g.a.g.a.h.b listener = new j.g.a.g.a.h.b() {

            @Override
            public void onSuccess(Object result) {
                j.g.a.g.a.a.a info = (j.g.a.g.a.a.a)result;

                // Ask at most once per interval
                boolean shouldCheck = AppUtils.isInAppUpdateEnabled()
                        && (prefs.mainPrefs.getLong("update_version_last_time_ask", 0L) == 0L
                        || System.currentTimeMillis() - prefs.mainPrefs.getLong("update_version_last_time_ask",
                        0L) > askIntervalMillis);
                // A stored time of zero means the user was never asked; any other value must be
                // older than the four-day interval.
                if (shouldCheck && info.p() == 2) {
                    // The ask time is stored before the flow starts, so a failed or dismissed flow
                    // still waits out the full interval.
                    prefs.mainPrefs.edit().putLong("update_version_last_time_ask", System.currentTimeMillis()).apply();
                    // Above 3 the immediate type (1) is tried first and flexible (0) is the
                    // fallback; otherwise immediate needs the value from e() to reach 20.
                    if (info.q() > 3) {
                        if (info.m(1)) {
                            startUpdateFlow(InAppUpdater.this, info, 1);
                        } else if (info.m(0)) {
                            startUpdateFlow(InAppUpdater.this, info, 0);
                        }
                    } else {
                        Integer updatePriority = info.e();
                        if (updatePriority != null && updatePriority >= minStalenessDays
                                && info.m(1)) {
                            startUpdateFlow(InAppUpdater.this, info, 1);
                        } else if (info.m(0)) {
                            startUpdateFlow(InAppUpdater.this, info, 0);
                        }
                    }
                }
            }
        };
        task.b(j.g.a.g.a.h.c.a, listener);

        // Registers this object for install state callbacks, which arrive in a(Object).
        this.appUpdateManager.c(this);
    }

    /**
     * Records the chosen type only after d() returns, so a throwing start leaves updateType as it
     * was.
     */
    public static final void startUpdateFlow(InAppUpdater owner, j.g.a.g.a.a.a info, int typeInApp) {
        try {
            owner.appUpdateManager.d(info, typeInApp, owner.activity, owner.requestCode);
            owner.updateType = typeInApp;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void a(Object state) {
        InstallState state2 = (InstallState)state;
        // State 5 shows a failure snackbar and logs the result code; state 11 offers the restart
        // snackbar; all other states are ignored.
        switch(state2.c()) {
            case 5:
                View view = this.activity.findViewById(com.facebook.core.R.id.title);
                // Duration -2 keeps the snackbar on screen until it is dismissed or replaced.
                Snackbar snackbar = Snackbar.make(view,
                        view.getResources().getText(com.evsanor.elpaisandroid.R.string.update_failed), -2);
                ((SnackbarContentLayout)snackbar.c.getChildAt(0)).getMessageView()
                        .setTextColor(-1);
                snackbar.m();
                Log.e("ERROR", "Update installation failed with result code: " + state2.b());
                break;
            case 11:
                this.showDownloadedSnackbar();
        }

    }

    public final void showDownloadedSnackbar() {
        View view = activity.findViewById(com.facebook.core.R.id.title);
        Snackbar snackbar = Snackbar.make(view, view.getResources()
                .getText(com.evsanor.elpaisandroid.R.string.update_downloaded), -2);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Calls a() on the update manager to finish the downloaded update.
                appUpdateManager.a();
            }
        };
        snackbar.setAction(snackbar.b_4.getText(com.evsanor.elpaisandroid.R.string.restart), clickListener);
        ((SnackbarContentLayout)snackbar.c.getChildAt(0)).getActionView()
                .setTextColor(-1);
        snackbar.m();
    }

    // Rethrows checked exceptions of the update flow without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
