/*
 * Base activity for reader screens that handles keep-screen-on timing, theme and orientation,
 * session bookkeeping and a warning before large downloads on mobile data. Every touch and key
 * press goes through markUserActivity, which stamps lastTouchTime and calls setScreenOn.
 * setScreenOn sets the window's keep-screen-on flag and posts keepScreenOnTask on the main
 * handler. That task drops the flag once the postpone time has passed since the last touch, and
 * otherwise reposts itself for the remainder. onStart and onStop count started reader activities
 * in VersionTracker to record session start, background state and long sessions in shared
 * preferences.
 */
package app.gallery;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evsanor.elpaisandroid.R;

import app.dialog.LicenseHelper;
import app.dialog.VersionTracker;
import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.logging.LogRouter;
import app.rx.RxBus;
import app.settings2.AppSettings2;
import app.ui.menu.MenuItem2;
import app.ui.misc.ContextMenuPopup;
import app.view.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;

import app.util.ServiceLocatorHelper;

public class BaseReaderActivity extends AppCompatActivity {
    public static Class activityClass;
    /**
     * Dialog shown by confirmLargeDownload. onPause dismisses and clears it, and while it is
     * showing, later calls run their download without asking.
     */
    public Dialog activeDialog;
    /**
     * True between onPause and onResume; confirmLargeDownload shows no dialog while it is set.
     */
    public boolean paused;
    /**
     * Last value given to setScreenOn; a repeated call with the same value returns at once.
     */
    public boolean screenOnRequested;
    public Disposable subscription;
    /**
     * Set at construction, so the idle window is measured from creation until the first touch or
     * key press.
     */
    public long lastTouchTime = System.currentTimeMillis();
    /**
     * Posted by setScreenOn and by itself, after any queued copy is removed. It ends the screen-on
     * request once the time since the last touch reaches the postpone length, or reposts for what
     * remains. For example, with a 600000 ms postpone and a touch 200000 ms ago, it reposts after
     * 400000 ms.
     */
    public Runnable keepScreenOnTask = new Runnable() {
        @Override
        public void run() {
            if (BaseReaderActivity.this.isFinishing() || BaseReaderActivity.this.getPostponeMillis() <= 0) {
                return;
            }
            AppUtils.getMainHandler().removeCallbacks(BaseReaderActivity.this.keepScreenOnTask);
            // Math.abs turns a clock set backwards into elapsed time instead of a negative value
            // that would never reach the limit.
            if (Math.abs(System.currentTimeMillis() - BaseReaderActivity.this.lastTouchTime) >= BaseReaderActivity.this.getPostponeMillis()) {
                BaseReaderActivity.this.setScreenOn(false);
            } else {
                AppUtils.getMainHandler().postDelayed(BaseReaderActivity.this.keepScreenOnTask, BaseReaderActivity.this.getRemainingPostpone());
            }
        }
    };

    /**
     * Adds the postpone-sleep entry only when the subclass enables postponing and the wake lock is
     * not forced. The entry opens a single-choice dialog of durations with the saved one checked.
     */
    public void addPostponeSleepItem(ContextMenuPopup popup, List<MenuItem2> items) {
        if (isPostponeEnabled() && !AppContainer.getInstance().getSessionManager().sdkModeOptions.getForceWakeLock()) {
            MenuItem2 menuItem2 = new MenuItem2(0, R.drawable.am_sleep, getString(R.string.postpone_sleep), null,
                    false, new MenuItem2.ItemClickListener() {
                @Override
                public void onItemClick(View view, MenuItem2 clickedItem, int position) {
                    popup.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseReaderActivity.this, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    builder.setTitle(R.string.postpone_sleep);
                    CharSequence[] labels = AppContainer.getInstance().getSettings().getPostponeSleepLabels();
                    int checkedIndex = AppContainer.getInstance().getSettings().getPostponeSleepIndex();
                    DialogInterface.OnClickListener choiceListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            AppSettings2 settings = AppContainer.getInstance().getSettings();
                            // which indexes POSTPONE_SLEEP_VALUES, so its order must match the
                            // labels list.
                            long postponeSleep = settings.postponeSleep = AppSettings2.POSTPONE_SLEEP_VALUES[which];
                            // The chosen duration is kept both in the settings field read by
                            // getPostponeMillis and in preferences under "postpone_sleep".
                            settings.mainPrefs.edit().putLong("postpone_sleep", postponeSleep).apply();
                            markUserActivity();
                            // setScreenOn ignores a value equal to the last one, so forcing false
                            // here makes the next call restart the timer with the new duration. A
                            // zero duration leaves the request off.
                            setScreenOn(false);
                            setScreenOn(getPostponeMillis() > 0L);
                        }
                    };
                    // Single-choice list of postpone durations
                    builder.setSingleChoiceItems(labels, checkedIndex, choiceListener);
                    builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
            // The entry's count text shows the label at the saved index, the same one the dialog
            // checks.
            menuItem2.count = ServiceLocatorHelper.newBuilder("").append((Object) AppContainer.getInstance().getSettings().getPostponeSleepLabels()[AppContainer.getInstance().getSettings().getPostponeSleepIndex()]).toString();
            items.add(menuItem2);
        }
    }

    /**
     * Picks the dark or light theme from settings; Android applies setTheme only to views inflated
     * afterwards.
     */
    public void applyTheme() {
        if (AppContainer.getInstance().getSettings().isDarkTheme(this)) {
            setTheme(R.style.Theme_Pressreader_DarkHomefeed);
        } else {
            setTheme(R.style.Theme_Pressreader);
        }
    }

    @Deprecated
    public void resetState() {
    }

    /**
     * Phones are locked to portrait in onCreate; on tablets the orientation is left unchanged.
     */
    public boolean isPortraitLocked() {
        return !AppUtils.isTablet();
    }

    /**
     * Whether the activity shows its content full screen; readers that hide their chrome override
     * it.
     */
    public boolean isFullscreenMode() {
        return false;
    }

    /**
     * Whether the activity shows the app's navigation; readers without it override it.
     */
    public boolean isNavigationEnabled() {
        return true;
    }

    /**
     * Called when onboarding opened from this activity completed (neither back nor skipped). The
     * destination itself comes back as the onboarding result.
     */
    public void onOnboardingFinished() {
    }

    /**
     * Off here, so getPostponeMillis is zero, keepScreenOnTask returns at once and no postpone
     * entry is added unless a subclass overrides it.
     */
    public boolean isPostponeEnabled() {
        return false;
    }

    /**
     * The screen is kept on when a postpone length is set or the SDK options force a wake lock.
     */
    public final void markUserActivity() {
        this.lastTouchTime = System.currentTimeMillis();
        setScreenOn(getPostponeMillis() > 0 || AppContainer.getInstance().getSessionManager().sdkModeOptions.getForceWakeLock());
    }

    public final long getPostponeMillis() {
        if (isPostponeEnabled()) {
            return AppContainer.getInstance().getSettings().postponeSleep;
        }
        return 0L;
    }

    /**
     * Milliseconds until lastTouchTime plus the postpone length, never below 1 so postDelayed gets
     * a positive delay. For example, a touch at 1000, a postpone of 5000 and now at 7000 give
     * max(1, -1) = 1.
     */
    public final long getRemainingPostpone() {
        return Math.max(1L, (this.lastTouchTime + getPostponeMillis()) - System.currentTimeMillis());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        markUserActivity();
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The container must exist before the getInstance calls here and in the other lifecycle
        // methods.
        AppContainer.create(getApplicationContext());
        getApplication().registerActivityLifecycleCallbacks(new ReaderLifecycleCallbacks(this));
        if (isPortraitLocked()) {
            // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
            setRequestedOrientation(1);
        }
        if (AppContainer.getInstance().getSessionManager().appMode.isSdkMode) {
            // In SDK mode, a SessionMarker posted on the bus finishes this activity on the main
            // thread; onDestroy disposes the subscription.
            this.subscription = RxBus.instance.observe(SessionMarker.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new FinishOnEventConsumer(this));
        }
    }

    @Override
    public void onDestroy() {
        Disposable disposable = this.subscription;
        if (disposable != null) {
            disposable.dispose();
        }
        // A NullPointerException or IllegalStateException from the framework's teardown is logged
        // as "SuppressedException" instead of propagating.
        try {
            super.onDestroy();
        } catch (NullPointerException | IllegalStateException e) {
            LogRouter.broadcast.errorThrowable("SuppressedException", e);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        markUserActivity();
        try {
            return super.onKeyDown(i, keyEvent);
        } catch (IllegalStateException unused) {
            return false;
        }
    }

    @Override
    public void onPause() {
        // Releasing the screen also cancels the pending keepScreenOnTask; onResume requests it
        // again.
        setScreenOn(false);
        this.paused = true;
        Dialog dialog = this.activeDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.activeDialog = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        // Each return to the foreground refreshes billing when it is stale and rebuilds the
        // options menu.
        AppContainer.getInstance().getBillingClient().refreshIfStale();
        supportInvalidateOptionsMenu();
        setScreenOn(getPostponeMillis() > 0 || AppContainer.getInstance().getSessionManager().sdkModeOptions.getForceWakeLock());
    }

    @Override
    public void onStart() {
        VersionTracker versionTracker = VersionTracker.getInstance();
        // startCount counts started reader activities; only the step from 0 to 1 opens a new
        // session.
        if (++versionTracker.startCount == 1) {
            versionTracker.sessionStartTime = System.currentTimeMillis();
            // The last session never reached the background, so remember the version it ran
            if (!versionTracker.settings.mainPrefs.getBoolean("app_background", false) && versionTracker.settings.mainPrefs.getBoolean("app_first_run", false)) {
                AppSettings2 settings = versionTracker.settings;
                // Writes the currently installed version name under "unhandled_crash_app_version".
                settings.mainPrefs.edit().putString("unhandled_crash_app_version", settings.appContext.appVersionName).apply();
            }
            // Set after the check above, so the very first launch never records a crash version.
            if (!versionTracker.settings.mainPrefs.getBoolean("app_first_run", false)) {
                versionTracker.settings.mainPrefs.edit().putBoolean("app_first_run", true).apply();
            }
            versionTracker.settings.mainPrefs.edit().putBoolean("app_background", false).apply();
        }
        LicenseHelper.saveLastTime(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LicenseHelper.saveLastTime(this);
        VersionTracker versionTracker = VersionTracker.getInstance();
        int startCount = versionTracker.startCount;
        if (startCount > 0) {
            versionTracker.startCount = startCount - 1;
        }
        if (versionTracker.startCount == 0) {
            if (!versionTracker.settings.mainPrefs.getBoolean("had_long_session", false)) {
                long currentTimeMillis = System.currentTimeMillis();
                long sessionStartTime = versionTracker.sessionStartTime;
                // A session longer than 300000 ms (five minutes) sets "had_long_session" once. A
                // zero start time means no start was recorded and counts as a length of zero.
                if (currentTimeMillis - (sessionStartTime == 0L ? System.currentTimeMillis() : sessionStartTime) > 300000L) {
                    versionTracker.settings.mainPrefs.edit().putBoolean("had_long_session", true).apply();
                }
            }
            // The next first onStart reads this flag; if it is still false then, the previous
            // session never reached this point.
            versionTracker.settings.mainPrefs.edit().putBoolean("app_background", true).apply();
        }
    }

    @Override
    public void setTitle(int i) {
        super.setTitle(i);
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setTitle(i);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setTitle(charSequence);
    }

    /**
     * Each change clears the window flag and the pending task. Turning on sets the flag again and,
     * unless the wake lock is forced, schedules keepScreenOnTask for the remaining time. A forced
     * wake lock keeps the flag until an explicit false.
     */
    public final void setScreenOn(boolean z) {
        if (z == this.screenOnRequested) {
            return;
        }
        this.screenOnRequested = z;
        AppUtils.getMainHandler().removeCallbacks(this.keepScreenOnTask);
        // 128 = FLAG_KEEP_SCREEN_ON
        getWindow().clearFlags(128);
        if (z) {
            getWindow().addFlags(128);
            if (!AppContainer.getInstance().getSessionManager().sdkModeOptions.getForceWakeLock()) {
                AppUtils.getMainHandler().postDelayed(this.keepScreenOnTask, getRemainingPostpone());
            }
        }
    }

    /**
     * Returns true when it shows a Wi-Fi-only warning and leaves the download to the dialog's
     * buttons. Otherwise it runs the runnable at once and returns false, printing any Throwable
     * and reporting it through remoteConfig instead of throwing.
     */
    public boolean confirmLargeDownload(Runnable runnable, LibraryItem libraryItem) {
        if (!isFinishing() && !this.paused && libraryItem != null) {
            Dialog dialog = this.activeDialog;
            // If another dialog is already showing, no warning is added and the download runs
            // directly.
            if (dialog == null || !dialog.isShowing()) {
                Dialog dialog2 = this.activeDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                    this.activeDialog = null;
                }
                if (AppContainer.getInstance().getSettings().isDataAccessWifi()
                        && ((ConnectivityManager) getSystemService("connectivity")).getNetworkInfo(0) != null) {
                    Objects.requireNonNull(AppContainer.getInstance().getSettings());
                    if (AppUtils.isMobileNetwork() && !libraryItem.stopped) {
                        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_Pressreader);
                        View inflate = LayoutInflater.from(contextThemeWrapper).inflate(R.layout.download_using_wifi_only, null);
                        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkbox);
                        // Starts checked, since this branch is reached only with the Wi-Fi-only
                        // setting on.
                        checkBox.setChecked(AppContainer.getInstance().getSettings().isDataAccessWifi());
                        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper, R.style.Theme_Pressreader_Info_Dialog_Alert);
                        builder.setTitle(R.string.downloading_large_file);
                        builder.setView(inflate);
                        // Cancel goes to RetryDownloadListener, which may stop the item's
                        // download. Proceed passes the checkbox, the item and the runnable to
                        // WifiAccessDialogListener.
                        builder.setNegativeButton(R.string.btn_cancel, new RetryDownloadListener(libraryItem));
                        builder.setPositiveButton(R.string.proceed, new WifiAccessDialogListener(checkBox, libraryItem, runnable));
                        Dialog alertDialog = builder.create();
                        // Kept so onPause can dismiss it and later calls can see it showing.
                        this.activeDialog = alertDialog;
                        alertDialog.show();
                        return true;
                    }
                }
            }
        }
        try {
            runnable.run();
        } catch (Throwable th) {
            th.printStackTrace();
            AppContainer.getInstance().remoteConfig.report(th);
        }
        return false;
    }

    /**
     * Event type with no data; in SDK mode each subscribed reader activity finishes when one is
     * posted.
     */
    public static class SessionMarker {
    }
}
