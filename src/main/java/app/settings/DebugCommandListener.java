/*
 * Treats the text entered in a debug preference as a command, acts on it, then echoes the text in
 * a toast. Commands open device management through the host config, reset activation in the
 * background, crash the app, toggle the screen lock, set the rate-debug flag, or write a key into
 * the main preferences. Unrecognised text changes nothing but is still echoed. Every value except
 * the crash command is accepted.
 */
package app.settings;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import java.util.Objects;

import app.di.AppContainer;
import app.nav.Navigator;
import app.settings2.AppSettings2;

public final class DebugCommandListener implements Preference.OnPreferenceChangeListener {
    public final FragmentActivity context;

    public DebugCommandListener(FragmentActivity activity) {
        this.context = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        FragmentActivity activity = this.context;
        int i = DebugSettingsFragment.MODE_NONE;
        String obj2 = String.valueOf(obj);
        if (obj2.equals("open device_management")) {
            AppContainer.getInstance().getHostConfig().pushTrialController(Navigator.findRouter(activity), null);
        } else if (obj2.equals("do reset_activation")) {
            // Runs ClearCacheAction on the RxJava io scheduler and ignores the outcome, so this
            // returns before the reset finishes.
            io.reactivex.Completable.fromAction(ClearCacheAction.INSTANCE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        } else {
            if (obj2.equals("do crash")) {
                // Thrown on purpose, so neither the toast nor the acceptance of the value happens.
                throw new RuntimeException();
            }
            if (obj2.startsWith("set")) {
                // A set command is split on whitespace into set, key and value, so it needs at
                // least three tokens.
                String[] split = obj2.split("\\s+");
                if (split[1].equals("subscription_country")) {
                    AppSettings2 settings = AppContainer.getInstance().getSettings();
                    String str3 = split[2];
                    Objects.requireNonNull(settings);
                    // The literal value reset removes the stored country instead of saving the
                    // word.
                    if (str3.equals("reset")) {
                        settings.mainPrefs.edit().remove("subscription_country").apply();
                    } else {
                        settings.mainPrefs.edit().putString("subscription_country", str3).apply();
                    }
                } else {
                    AppSettings2 settings2 = AppContainer.getInstance().getSettings();
                    String str4 = split[1];
                    String str5 = split[2];
                    Objects.requireNonNull(settings2);
                    // The value is stored under the first type that parses. For example, set foo
                    // 12 saves the long 12, while set foo 1.5 fails Long.valueOf and saves the
                    // float 1.5.
                    try {
                        settings2.mainPrefs.edit().putLong(str4, Long.valueOf(str5)).apply();
                    } catch (NumberFormatException unused) {
                        try {
                            settings2.mainPrefs.edit().putFloat(str4, Float.valueOf(str5)).apply();
                        } catch (NumberFormatException unused2) {
                            try {
                                settings2.mainPrefs.edit().putBoolean(str4, Boolean.valueOf(str5)).apply();
                            } catch (NumberFormatException unused3) {
                                settings2.mainPrefs.edit().putString(str4, str5).apply();
                            }
                        }
                    }
                }
            } else if (obj2.equals("debug_rate")) {
                AppContainer.getInstance().getSettings().mainPrefs.edit().putBoolean("debug_rate", true).apply();
            } else if (obj2.equals("do screenlock")) {
                AppSettings2 settings4 = AppContainer.getInstance().getSettings();
                // Flips the stored flag; an unset flag reads as true, so the first toggle stores
                // false.
                settings4.mainPrefs.edit().putBoolean("screen_lock", !settings4.mainPrefs.getBoolean("screen_lock", true)).apply();
            }
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity, obj2, 0).show();
        return true;
    }
}
