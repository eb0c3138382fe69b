/*
 * Singleton created on first use. It compares the stored install record with the running app's
 * version name and asks the settings to record an install when they differ or no record exists.
 */
package app.dialog;

import android.text.TextUtils;

import app.di.AppComponent2;
import app.di.AppContainer;
import app.settings2.AppSettings2;
import app.util.ValueUtils;

import java.text.SimpleDateFormat;

public class VersionTracker {
    public static VersionTracker instance;
    public long sessionStartTime;
    public int startCount;
    public AppSettings2 settings;

    public VersionTracker() {
        this.settings = ((AppComponent2) AppContainer.getInstance().graph).cacheStore.get();
        String data = this.settings.mainPrefs.getString("current_version_installed_time", null);
        SimpleDateFormat simpleDateFormat = ValueUtils.dateFormat;
        if (!TextUtils.isEmpty(data)) {
            // Stored value starts with the installed version, followed by '|'
            String[] datas = data.split("\\|");
            String pushId = this.settings.pushId;
            // Only the part before the first '|' is compared, and a record without '|' is compared
            // whole.
            if (!datas[0].equals(this.settings.appContext.appVersionName)) {
                this.settings.recordVersionInstalled();
            }
        } else {
            // An empty or missing record counts as a new install.
            this.settings.recordVersionInstalled();
        }
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from each building one.
     */
    public static VersionTracker getInstance() {
        if (instance == null) {
            synchronized (VersionTracker.class) {
                if (instance == null) {
                    instance = new VersionTracker();
                }
            }
        }
        return instance;
    }
}
