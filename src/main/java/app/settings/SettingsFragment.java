/*
 * Builds the general settings screen in code rather than from XML. onCreatePreferences creates an
 * empty screen and fills it through the static addPreferences, which can fill any preference group
 * for a given activity. Each entry reads its current value from the app settings, shows it as a
 * summary and writes changes back to settings or to the main shared preferences. Many entries are
 * added only when session feature flags, options, storage state or the activity's fragments allow
 * them. Nested helpers supply the cleanup day choices and the storage-path overlap test.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.di.AppContainer;
import app.dialog.Holder;
import app.dialog.StorageUtils;
import app.settings2.AppSettings;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.io.File;
import java.util.List;

public class SettingsFragment extends PreferenceFragmentCompat {
    public static final String TAG = SettingsFragment.class.getSimpleName();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // rootKey is ignored; the whole screen is rebuilt from code each time preferences are
        // created.
        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(getActivity());
        addPreferences(getActivity(), preferenceScreen);
        setPreferenceScreen(preferenceScreen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Logs a "General" named event every time the fragment attaches to a context.
        AppContainer.getInstance().preferencesStore.logNamedEvent(getActivity(), "General");
    }

    /**
     * Choices for the auto-cleanup dialog: labels[0] is the never text and labels[i] matches
     * DAYS[i-1], so there is always one more label than day values.
     */
    public static class CleanupOptions {
        public final int[] DAYS = new int[]{3, 7, 14, 30, 60};
        public final String[] labels;

        public CleanupOptions() {
            // Five day values give six labels.
            this.labels = new String[this.DAYS.length + 1];
            this.labels[0] = AppContainer.getInstance().appContext.getString(R.string.cleanup_never);
            int index = 1;

            for (Integer days : this.DAYS) {
                // Each day count is formatted into the keep-back-issues string resource.
                this.labels[index] = AppContainer.getInstance().appContext.getString(R.string.keep_back_issues, new Object[]{days});
                ++index;
            }
        }

        /**
         * Maps a stored day count to its dialog row: e.g. 14 is DAYS[2], so row 3 is returned. Any
         * value not in DAYS, including -1, returns 0, the never row.
         */
        public int indexForDays(int days) {
            int j = 1;

            for (int i : this.DAYS) {
                if (i == days) {
                    return j;
                }
                ++j;
            }

            return 0;
        }
    }

    /**
     * Appends the general entries to the group in a fixed order: start screen, tips, auto-cleanup,
     * storage path, Wi-Fi data access, background updates, internal memory, publications menu,
     * data management and theme. Each entry is built, given its current summary and a change or
     * click listener, and then added only if its condition holds. Settings are read when this
     * runs, so summaries show the values at build time.
     */
    public static void addPreferences(final FragmentActivity activity, PreferenceGroup preferenceGroup) {
        final AppSettings sessionSettings = AppContainer.getInstance().getSessionManager();
        ListPreference startActivityPreference = new ListPreference(activity, null);
        startActivityPreference.setTitle(activity.getString(R.string.start_screen));
        startActivityPreference.setIconSpaceReserved(false);
        final String[] startActivityLabels;
        final String[] startActivityValues;
        // With newsfeed enabled there are four start screens, otherwise three; the labels and
        // values arrays stay index-aligned in both cases.
        if (sessionSettings.featureFlags.isNewsfeedEnabled()) {
            startActivityLabels = new String[] { activity.getString(R.string.downloaded)
                    , activity.getString(R.string.for_you)
                    , activity.getString(R.string.local_store_title)
                    , activity.getString(R.string.my_publications)
            };

            // The favorites entry is stored as the local store value, a pipe, then the favorites
            // filter mode's name.
            startActivityValues = new String[] { "MyLibrary"
                    , "Newsfeed"
                    , "LocalStore"
                    , "LocalStore|" + NewspaperFilter.FilterMode.Favorites.toString()
            };
        } else {
            startActivityLabels = new String[] { activity.getString(R.string.downloaded)
                    , activity.getString(R.string.local_store_title)
                    , activity.getString(R.string.my_publications)
            };

            startActivityValues = new String[] { "MyLibrary"
                    , "LocalStore"
                    , "LocalStore|" + NewspaperFilter.FilterMode.Favorites.toString()
            };
        }

        String startActivityValue = AppContainer.getInstance().getSettings().getUserStartActivity();
        // Shows the label whose value equals the stored start screen; with no match the summary
        // stays empty.
        for (int i = 0; i < startActivityLabels.length; i++) {
            if (startActivityValues[i].equals(startActivityValue)) {
                startActivityPreference.setSummary(startActivityLabels[i]);
                break;
            }
        }

        // an unknown stored value falls back to the downloaded screen
        if (TextUtils.isEmpty(startActivityPreference.getSummary())) {
            // The fallback also becomes the list's default value, set below.
            startActivityValue = "MyLibrary";
            startActivityPreference.setSummary(activity.getString(R.string.downloaded));
        }

        // The key matches the one the change listener writes into mainPrefs.
        startActivityPreference.setKey("user_start_activity");
        startActivityPreference.setEntries(startActivityLabels);
        startActivityPreference.setEntryValues(startActivityValues);
        // A ListPreference uses its default value only when nothing is persisted under its key
        // yet.
        startActivityPreference.setDefaultValue(startActivityValue);
        startActivityPreference.setDialogTitle(activity.getString(R.string.select_start_screen));
        startActivityPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String startActivityValue = (String)newValue;
                // Saves the choice directly in mainPrefs and resets the ask counter to 0;
                // returning true lets the ListPreference accept the new value.
                SharedPreferences.Editor prefEditor = AppContainer.getInstance().getSettings().mainPrefs.edit();
                prefEditor.putString("user_start_activity", startActivityValue);
                prefEditor.putInt("user_start_activity_ask", 0);
                prefEditor.apply();
                // The summary is updated by hand from the same index-aligned arrays.
                for (int i = 0; i < startActivityLabels.length; i++) {
                    if (startActivityValues[i].equals(startActivityValue)) {
                        preference.setSummary(startActivityLabels[i]);
                        break;
                    }
                }
                return true;
            }
        });

        // The start screen choice is offered only when app mode is off.
        if (!sessionSettings.appMode.enabled) {
            preferenceGroup.addPreference((Preference)startActivityPreference);
        }

        Preference tipsPreference = new Preference(activity, null);
        tipsPreference.setTitle(getTipsSummary(activity));
        tipsPreference.setIconSpaceReserved(false);
        tipsPreference.setSummary(activity.getString(R.string.pref_tips_summary));
        tipsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // One flag for both buttons: whichever is tapped first acts, and later taps on
                // either do nothing.
                Holder<Boolean> flag = new Holder(false);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.setCancelable(true);
                builder.setTitle(getTipsSummary(activity));
                builder.setMessage(activity.getString(R.string.dlg_show_tips));
                // Yes clears the stored tips preferences, while No only cancels the dialog.
                builder.setPositiveButton(R.string.btn_yes, new ClearCacheOnceListener(activity, flag));
                builder.setNegativeButton(R.string.btn_no, new CancelOnceListener(activity, flag));
                builder.show();

                return true;
            }
        });

        // The listener is attached in every case, but the entry appears only when the session's
        // tips option is on.
        if (sessionSettings.settingsOption.isTipsEnabled()) {
            preferenceGroup.addPreference((Preference)tipsPreference);
        }

        if (sessionSettings.featureFlags.getShowIssuesAutoCleanupOption()) {
            Preference cleanupPreference = new Preference(activity, null);
            cleanupPreference.setTitle(R.string.pref_cleanup);
            cleanupPreference.setIconSpaceReserved(false);
            int days = AppContainer.getInstance().getSettings().getAutoCleanup();
            final String value;
            // Any stored value below 1, such as -1, is shown as never.
            if (days < 1) {
                value = activity.getString(R.string.cleanup_never);
            } else {
                value = activity.getString(R.string.keep_back_issues, new Object[]{days});
            }

            cleanupPreference.setSummary(value);
            cleanupPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    builder.setTitle(R.string.pref_cleanup);
                    // Options and labels are rebuilt each time the dialog opens.
                    CleanupOptions options = new CleanupOptions();
                    // The current setting is preselected through indexForDays, which falls back to
                    // the never row for a day count not offered.
                    builder.setSingleChoiceItems(options.labels, options.indexForDays(AppContainer.getInstance().getSettings().getAutoCleanup()), new CleanupChoiceListener(options, preference, activity));
                    builder.setNegativeButton(R.string.btn_cancel, new DismissClickListener());
                    builder.show();
                    return true;
                }
            });
            preferenceGroup.addPreference((Preference)cleanupPreference);
        }

        Preference storagePathPreference = new Preference(activity, null);
        storagePathPreference.setTitle(R.string.data_storage_path);
        storagePathPreference.setIconSpaceReserved(false);
        // Summary shows the selected directory's path or the default storage text.
        updateStoragePathSummary(storagePathPreference);
        storagePathPreference.setOnPreferenceClickListener(new StorageChooserClickListener(activity));
        if (sessionSettings.settingsOption.isDataStoragePathEnabled()) {
            preferenceGroup.addPreference(storagePathPreference);
        }

        CheckBoxPreference dataAccessPreference = new CheckBoxPreference(activity, null);
        dataAccessPreference.setTitle(R.string.pref_dataaccess);
        dataAccessPreference.setIconSpaceReserved(false);
        dataAccessPreference.setSummary(R.string.pref_dataaccess_caption);
        // The checkbox starts from the saved Wi-Fi setting.
        dataAccessPreference.setChecked(AppContainer.getInstance().getSettings().isDataAccessWifi());
        dataAccessPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean checked = (boolean) newValue;
                // Writes the new state straight into mainPrefs under data_access_wifi; returning
                // true lets the checkbox toggle.
                AppContainer.getInstance().getSettings().mainPrefs.edit().putBoolean("data_access_wifi", checked).apply();
                return true;
            }
        });
        preferenceGroup.addPreference(dataAccessPreference);

        CheckBoxPreference ixnoTorPreference = new CheckBoxPreference(activity, null);
        ixnoTorPreference.setTitle(R.string.pref_ixnotor);
        ixnoTorPreference.setIconSpaceReserved(false);
        ixnoTorPreference.setSummary(R.string.pref_ixnotor_caption);
        ixnoTorPreference.setChecked(AppContainer.getInstance().getSettings().isIxnotor());
        ixnoTorPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Saving goes through the settings setter rather than a raw preference write.
                AppContainer.getInstance().getSettings().setIxnotor((boolean)newValue, true);
                return true;
            }
        });
        // Shown only when the background updates option is enabled.
        if (sessionSettings.settingsOption.isBackgroundUpdatesEnabled()) {
            preferenceGroup.addPreference(ixnoTorPreference);
        }

        // The internal-memory toggle appears only when external storage is not writable.
        if (!StorageUtils.externalWritable) {
            CheckBoxPreference storageCheckPreference = new CheckBoxPreference(activity, null);
            storageCheckPreference.setTitle(R.string.pref_storage);
            storageCheckPreference.setIconSpaceReserved(false);
            storageCheckPreference.setSummary(R.string.pref_storage_summary);
            storageCheckPreference.setChecked(AppContainer.getInstance().getSettings().useInternalMemory());
            storageCheckPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppContainer.getInstance().getSettings().setUseInternalMemory((boolean)newValue);
                    return true;
                }
            });
            preferenceGroup.addPreference(storageCheckPreference);
        }

        // The publications menu toggle needs a CachedFeed fragment in the activity's fragment
        // manager. The loop checks every fragment, skips null entries and matches the exact class
        // only, not subclasses.
        boolean cachedFeedAvailable = false;
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.getClass() == CachedFeed.class) {
                cachedFeedAvailable = true;
            }
        }

        if (AppUtils.isPublicationsMenuEnabled() && cachedFeedAvailable) {
            CheckBoxPreference publicationsPreference = new CheckBoxPreference(activity, null);
            publicationsPreference.setTitle(R.string.publications_menu);
            publicationsPreference.setIconSpaceReserved(false);
            publicationsPreference.setSummary(R.string.scroll_back_to_open_menu);
            publicationsPreference.setChecked(AppContainer.getInstance().getSettings().showAccordionAuto);
            publicationsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean checked = (boolean) newValue;
                    // The in-memory field is updated along with the stored preference so code
                    // reading the field sees the change at once.
                    AppContainer.getInstance().getSettings().showAccordionAuto = checked;
                    AppContainer.getInstance().getSettings().mainPrefs.edit().putBoolean("show_accordion_auto", checked).apply();
                    return true;
                }
            });
            preferenceGroup.addPreference(publicationsPreference);
        }

        // The data management entry is added only when the session's appBuild setting is enabled.
        if (sessionSettings.appBuild.enabled) {
            Preference dataManagementPreference = new Preference(activity, null);
            dataManagementPreference.setTitle(R.string.pref_application_data_management);
            dataManagementPreference.setSummary(R.string.pref_application_data_management_summary);
            dataManagementPreference.setIconSpaceReserved(false);
            dataManagementPreference.setOnPreferenceClickListener(new ClearDataClickListener(activity));
            preferenceGroup.addPreference(dataManagementPreference);
        }

        if (sessionSettings.featureFlags.isThemeSwitchingEnabled()) {
            Preference themePreference = new Preference(activity, null);
            themePreference.setTitle(R.string.theme);
            themePreference.setIconSpaceReserved(false);
            // The stored theme index selects the summary label, so it must lie within the labels
            // array or the lookup throws.
            int themeIndex = AppContainer.getInstance().getSettings().theme;
            // Concatenating with "" turns the label into a String whatever its type.
            String summary = "" + AppContainer.getInstance().getSettings().getThemeLabels()[themeIndex];
            themePreference.setSummary(summary);
            themePreference.setOnPreferenceClickListener(new ThemePreferenceClickListener(activity));
            preferenceGroup.addPreference(themePreference);
        }

    }

    /**
     * Returns the tips title; in app mode a fixed placeholder word in it is replaced with the
     * session's app name.
     */
    public static String getTipsSummary(FragmentActivity activity) {
        AppSettings sessionManager = AppContainer.getInstance().getSessionManager();
        String tips = activity.getString(R.string.pref_tips);
        if (sessionManager.appMode.enabled) {
            String tipsWithAppName = tips.replace("Pagefold", sessionManager.getAppName());
            return tipsWithAppName;
        }
        return tips;
    }


    /**
     * Pairs two storage directories with a display label. Two pairs count as equal when any
     * directory of one overlaps any directory of the other, not when their fields match.
     */
    public static class StoragePathPair {
        public boolean overlapping;
        public File primaryDir;
        public File secondaryDir;
        public String label;

        public StoragePathPair(File primaryDir, File secondaryDir, String label) {
            this.primaryDir = primaryDir;
            this.secondaryDir = secondaryDir;
            this.label = label;
        }

        /**
         * Paths overlap when they are equal or either absolute path string starts with the other.
         * It is a plain prefix test, so /data/app and /data/app2 count as overlapping.
         */
        public static boolean pathsOverlap(File aPath, File bPath) {
            if (aPath.equals(bPath)) {
                return true;
            }
            if (aPath.getAbsolutePath().startsWith(bPath.getAbsolutePath())) {
                return true;
            }
            if (bPath.getAbsolutePath().startsWith(aPath.getAbsolutePath())) {
                return true;
            }
            return false;
        }

        @Override
        public boolean equals(Object object) {
            // Object's identity check comes first.
            boolean areEqual = super.equals(object);
            if (areEqual) {
                return true;
            }

            // The cast expects another StoragePathPair. All four primary and secondary
            // combinations are tested, and any overlap makes the pairs equal.
            StoragePathPair other = (StoragePathPair) object;
            return other != null
                    && (pathsOverlap(this.primaryDir, other.primaryDir)
                    || pathsOverlap(this.secondaryDir, other.secondaryDir)
                    || pathsOverlap(this.primaryDir, other.secondaryDir)
                    || pathsOverlap(this.secondaryDir, other.primaryDir));
        }
    }

    /**
     * Sets the summary to the selected directory's absolute path, or to the default storage text
     * when none is selected; it is called while the screen is built.
     */
    public static void updateStoragePathSummary(Preference preference) {
        File selectedDir = AppContainer.getInstance().getSettings().selectedDir;
        if (selectedDir != null) {
            preference.setSummary(selectedDir.getAbsolutePath());
        } else {
            preference.setSummary(AppContainer.getInstance().appContext.getString(R.string.default_storage));
        }

    }
}
