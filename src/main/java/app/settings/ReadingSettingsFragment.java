/*
 * Builds the reading settings screen from checkboxes and one postpone-sleep item. Each item
 * appears only when the session's settings options or feature flags allow it. Each checkbox starts
 * from the current value in AppSettings2, and its change listener writes the new value back under
 * its own key in the main preferences. populateReadingPreferences is static and fills any
 * PreferenceGroup, and items appear in the order they are added. The fragment only creates a
 * screen, fills it and installs it, and attaching it logs a "Reading" event.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.settings2.AppSettings;
import app.settings2.AppSettings2;
import app.util.ServiceLocatorHelper;

public class ReadingSettingsFragment extends PreferenceFragmentCompat {

    public static void populateReadingPreferences(FragmentActivity activity, PreferenceGroup preferenceGroup) {
        // Visibility flags come from the session manager and stored values from getSettings();
        // both are looked up through AppContainer on every call.
        AppSettings sessionManager = AppContainer.getInstance().getSessionManager();
        CheckBoxPreference smartZoomPreference = new CheckBoxPreference(activity, null);
        smartZoomPreference.setTitle(R.string.smart_zoom);
        smartZoomPreference.setIconSpaceReserved(false);
        smartZoomPreference.setSummary(R.string.smart_zoom_description);
        smartZoomPreference.setChecked(AppContainer.getInstance().getSettings().isSmartZoom());
        // Returning true accepts the value, so the checkbox shows its new state once it is saved.
        smartZoomPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object obj) {
                AppSettings2 settings = AppContainer.getInstance().getSettings();
                // CheckBoxPreference passes its new state as a Boolean, so the cast and unboxing
                // hold.
                boolean booleanValue = (Boolean) obj;
                settings.mainPrefs.edit().putBoolean("smart_zoom", booleanValue).apply();
                return true;
            }
        });
        // The checkbox is built even when hidden; it is added only when smart zoom is enabled in
        // the settings options.
        if (sessionManager.settingsOption.isSmartZoomEnabled) {
            preferenceGroup.addPreference(smartZoomPreference);
        }
        // The new article view option depends on the smart flow feature flag and is not created at
        // all when the flag is off.
        if (sessionManager.featureFlags.isSmartFlowEnabled()) {
            CheckBoxPreference newArticleViewPreference = new CheckBoxPreference(activity, null);
            newArticleViewPreference.setTitle(R.string.new_article_view);
            newArticleViewPreference.setIconSpaceReserved(false);
            newArticleViewPreference.setSummary(R.string.new_article_view_description);
            newArticleViewPreference.setChecked(AppContainer.getInstance().getSettings().isNewArticleView());
            newArticleViewPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object obj) {
                    AppSettings2 settings = AppContainer.getInstance().getSettings();
                    boolean booleanValue = (Boolean) obj;
                    // Nothing here reads this key back, so the checked state on the next build
                    // depends on isNewArticleView() reading the same key.
                    settings.mainPrefs.edit().putBoolean("new_article_view", booleanValue).apply();
                    return true;
                }
            });
            preferenceGroup.addPreference(newArticleViewPreference);
        }
        AppSettings.SettingsOption settingsOption = sessionManager.settingsOption;
        // The text-to-speech option needs both flags true; if either is false the option is
        // hidden.
        if (settingsOption.isRadioSupport && settingsOption.isLocalTTSAvailable) {
            CheckBoxPreference localTtsPreference = new CheckBoxPreference(activity, null);
            localTtsPreference.setTitle(R.string.pref_use_tts);
            localTtsPreference.setIconSpaceReserved(false);
            localTtsPreference.setSummary(R.string.pref_use_tts_summary);
            localTtsPreference.setChecked(AppContainer.getInstance().getSettings().useLocalTts());
            localTtsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object obj) {
                    AppSettings2 settings = AppContainer.getInstance().getSettings();
                    boolean booleanValue = (Boolean) obj;
                    settings.mainPrefs.edit().putBoolean("use_local_tts", booleanValue).apply();
                    return true;
                }
            });
            preferenceGroup.addPreference(localTtsPreference);
        }
        CheckBoxPreference fullScreenPreference = new CheckBoxPreference(activity, null);
        fullScreenPreference.setTitle(R.string.full_sreen_setting);
        fullScreenPreference.setIconSpaceReserved(false);
        fullScreenPreference.setSummary(R.string.full_sreen_setting_description);
        // The checkbox starts from the in-memory singleTapZoom field rather than from a getter.
        fullScreenPreference.setChecked(AppContainer.getInstance().getSettings().singleTapZoom);
        fullScreenPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object obj) {
                AppSettings2 settings = AppContainer.getInstance().getSettings();
                // The in-memory field is updated as well as the stored value, so code that reads
                // singleTapZoom sees the change without reloading preferences.
                boolean enabled = settings.singleTapZoom = (Boolean) obj;
                settings.mainPrefs.edit().putBoolean("single_tap_zoom", enabled).apply();
                return true;
            }
        });
        if (settingsOption.isFullscreenEnabled) {
            preferenceGroup.addPreference(fullScreenPreference);
        }
        CheckBoxPreference highlightsFullScreenPreference = new CheckBoxPreference(activity, null);
        highlightsFullScreenPreference.setTitle(R.string.show_highlights_full_screen);
        highlightsFullScreenPreference.setIconSpaceReserved(false);
        highlightsFullScreenPreference.setSummary(R.string.show_highlights_full_screen_description);
        highlightsFullScreenPreference.setChecked(AppContainer.getInstance().getSettings().showHighlightFullScreen);
        highlightsFullScreenPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object obj) {
                AppSettings2 settings = AppContainer.getInstance().getSettings();
                // Same pattern as the full screen option: the field and the stored value change
                // together.
                boolean enabled = settings.showHighlightFullScreen = (Boolean) obj;
                settings.mainPrefs.edit().putBoolean("show_highlight_full_screen", enabled).apply();
                return true;
            }
        });
        if (settingsOption.isFullscreenHighlightsEnabled) {
            preferenceGroup.addPreference(highlightsFullScreenPreference);
        }
        // The postpone-sleep item is a plain preference whose summary is the label at the stored
        // index; clicking it opens the choice dialog, which rewrites this summary.
        if (settingsOption.isPostponeSleepEnabled) {
            Preference preference = new Preference(activity, null);
            preference.setTitle(R.string.postpone_sleep);
            preference.setIconSpaceReserved(false);
            StringBuilder summary = ServiceLocatorHelper.newBuilder("");
            // getPostponeSleepIndex must stay within the bounds of getPostponeSleepLabels, or
            // building the screen throws.
            summary.append((Object) AppContainer.getInstance().getSettings().getPostponeSleepLabels()[AppContainer.getInstance().getSettings().getPostponeSleepIndex()]);
            preference.setSummary(summary.toString());
            preference.setOnPreferenceClickListener(new SleepPostponeClickListener(activity));
            preferenceGroup.addPreference(preference);
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        populateReadingPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // Called after super.onAttach, so getActivity() returns the host.
        AppContainer.getInstance().preferencesStore.logNamedEvent(getActivity(), "Reading");
    }
}
