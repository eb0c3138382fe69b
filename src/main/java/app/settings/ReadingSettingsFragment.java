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

/**
 * Settings screen for reading options; each entry is added only when its feature is available.
 */
public class ReadingSettingsFragment extends PreferenceFragmentCompat {

    public static void populateReadingPreferences(FragmentActivity activity, PreferenceGroup preferenceGroup) {
        AppSettings sessionManager = AppContainer.getInstance().getSessionManager();
        CheckBoxPreference checkBoxPreference = new CheckBoxPreference(activity, null);
        checkBoxPreference.setTitle(R.string.smart_zoom);
        checkBoxPreference.setIconSpaceReserved(false);
        checkBoxPreference.setSummary(R.string.smart_zoom_description);
        // Each checkbox starts from the stored setting; its listener writes the new value and
        // returns true so the box updates.
        checkBoxPreference.setChecked(AppContainer.getInstance().getSettings().isSmartZoom());
        checkBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object obj) {
                AppSettings2 settings = AppContainer.getInstance().getSettings();
                // The value from a CheckBoxPreference is a Boolean; unboxing a null value would
                // throw.
                boolean booleanValue = (Boolean) obj;
                settings.mainPrefs.edit().putBoolean("smart_zoom", booleanValue).apply();
                return true;
            }
        });
        // The smart zoom entry is always built but only shown when the option is enabled.
        if (sessionManager.settingsOption.isSmartZoomEnabled) {
            preferenceGroup.addPreference(checkBoxPreference);
        }
        // The new article view entry is created only when its feature flag is set.
        if (sessionManager.featureFlags.isSmartFlowEnabled()) {
            CheckBoxPreference checkBoxPreference2 = new CheckBoxPreference(activity, null);
            checkBoxPreference2.setTitle(R.string.new_article_view);
            checkBoxPreference2.setIconSpaceReserved(false);
            checkBoxPreference2.setSummary(R.string.new_article_view_description);
            checkBoxPreference2.setChecked(AppContainer.getInstance().getSettings().isNewArticleView());
            checkBoxPreference2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object obj) {
                    AppSettings2 settings = AppContainer.getInstance().getSettings();
                    boolean booleanValue = (Boolean) obj;
                    settings.mainPrefs.edit().putBoolean("new_article_view", booleanValue).apply();
                    return true;
                }
            });
            preferenceGroup.addPreference(checkBoxPreference2);
        }
        AppSettings.SettingsOption settingsOption = sessionManager.settingsOption;
        // The local text-to-speech entry needs both radio support and local TTS to be available.
        if (settingsOption.isRadioSupport && settingsOption.isLocalTTSAvailable) {
            CheckBoxPreference checkBoxPreference3 = new CheckBoxPreference(activity, null);
            checkBoxPreference3.setTitle(R.string.pref_use_tts);
            checkBoxPreference3.setIconSpaceReserved(false);
            checkBoxPreference3.setSummary(R.string.pref_use_tts_summary);
            checkBoxPreference3.setChecked(AppContainer.getInstance().getSettings().useLocalTts());
            checkBoxPreference3.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object obj) {
                    AppSettings2 settings = AppContainer.getInstance().getSettings();
                    boolean booleanValue = (Boolean) obj;
                    settings.mainPrefs.edit().putBoolean("use_local_tts", booleanValue).apply();
                    return true;
                }
            });
            preferenceGroup.addPreference(checkBoxPreference3);
        }
        CheckBoxPreference checkBoxPreference4 = new CheckBoxPreference(activity, null);
        checkBoxPreference4.setTitle(R.string.full_sreen_setting);
        checkBoxPreference4.setIconSpaceReserved(false);
        checkBoxPreference4.setSummary(R.string.full_sreen_setting_description);
        checkBoxPreference4.setChecked(AppContainer.getInstance().getSettings().singleTapZoom);
        checkBoxPreference4.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object obj) {
                AppSettings2 settings = AppContainer.getInstance().getSettings();
                // Updates the in-memory field as well as the stored value, so readers of
                // singleTapZoom see the change at once.
                boolean z = settings.singleTapZoom = (Boolean) obj;
                settings.mainPrefs.edit().putBoolean("single_tap_zoom", z).apply();
                return true;
            }
        });
        if (settingsOption.isFullscreenEnabled) {
            preferenceGroup.addPreference(checkBoxPreference4);
        }
        CheckBoxPreference checkBoxPreference5 = new CheckBoxPreference(activity, null);
        checkBoxPreference5.setTitle(R.string.show_highlights_full_screen);
        checkBoxPreference5.setIconSpaceReserved(false);
        checkBoxPreference5.setSummary(R.string.show_highlights_full_screen_description);
        checkBoxPreference5.setChecked(AppContainer.getInstance().getSettings().showHighlightFullScreen);
        checkBoxPreference5.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object obj) {
                AppSettings2 settings = AppContainer.getInstance().getSettings();
                // Same as above for the highlights flag: field and storage are kept in step.
                boolean z = settings.showHighlightFullScreen = (Boolean) obj;
                settings.mainPrefs.edit().putBoolean("show_highlight_full_screen", z).apply();
                return true;
            }
        });
        if (settingsOption.isFullscreenHighlightsEnabled) {
            preferenceGroup.addPreference(checkBoxPreference5);
        }
        if (settingsOption.isPostponeSleepEnabled) {
            Preference preference = new Preference(activity, null);
            preference.setTitle(R.string.postpone_sleep);
            preference.setIconSpaceReserved(false);
            StringBuilder a02 = ServiceLocatorHelper.newBuilder("");
            // The summary is the label at the stored index; the index has to lie within the labels
            // array.
            a02.append((Object) AppContainer.getInstance().getSettings().getPostponeSleepLabels()[AppContainer.getInstance().getSettings().getPostponeSleepIndex()]);
            preference.setSummary(a02.toString());
            preference.setOnPreferenceClickListener(new SleepPostponeClickListener(activity));
            preferenceGroup.addPreference(preference);
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        PreferenceScreen a2 = getPreferenceManager().createPreferenceScreen(getActivity());
        populateReadingPreferences(getActivity(), a2);
        setPreferenceScreen(a2);
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        AppContainer.getInstance().preferencesStore.logNamedEvent(getActivity(), "Reading");
    }
}
