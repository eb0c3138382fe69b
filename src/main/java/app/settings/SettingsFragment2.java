/*
 * Builds one combined settings screen from the builders of the separate settings fragments, each
 * filling its own titled category. General and reading always appear, and hotspots and publishers
 * appear only outside smart-edition and SDK modes. Information appears when the settings option
 * enables it, and debug appears when the tap toggle or stored debug mode is on. Categories appear
 * in the order they are added, and each is added to the screen before it is filled.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.settings2.AppSettings;

public class SettingsFragment2 extends PreferenceFragmentCompat {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reports an empty screen name through logNamedEvent on each attach.
        AppContainer.getInstance().preferencesStore.logNamedEvent(getActivity(), "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());

        PreferenceCategory generalCategory = new PreferenceCategory(getActivity(), null);
        generalCategory.setTitle(R.string.general);
        generalCategory.setIconSpaceReserved(false);
        screen.addPreference(generalCategory);
        SettingsFragment.addPreferences(getActivity(), generalCategory);

        PreferenceCategory readingCategory = new PreferenceCategory(getActivity(), null);
        readingCategory.setTitle(R.string.reading);
        readingCategory.setIconSpaceReserved(false);
        screen.addPreference(readingCategory);
        ReadingSettingsFragment.populateReadingPreferences(getActivity(), readingCategory);

        AppSettings session = AppContainer.getInstance().getSessionManager();
        // Smart-edition and SDK modes skip the hotspot category; the same test later skips the
        // publishers category.
        if (!session.appMode.isSmartEdition && !session.appMode.isSdkMode) {
            PreferenceCategory hotspotCategory = new PreferenceCategory(getActivity(), null);
            hotspotCategory.setTitle(R.string.hotspots);
            hotspotCategory.setIconSpaceReserved(false);
            screen.addPreference(hotspotCategory);
            HotspotSettingsFragment.addHotspotPreferences(getActivity(), hotspotCategory);
        }
        // The information category depends on the settings option's information flag, not on the
        // app mode used above.
        if (session.settingsOption.isInfoEnabled()) {
            PreferenceCategory informationCategory = new PreferenceCategory(getActivity(), null);
            informationCategory.setTitle(R.string.information);
            informationCategory.setIconSpaceReserved(false);
            screen.addPreference(informationCategory);
            InformationFragment.populateInfoPreferences(getActivity(), informationCategory);
        }
        if (!session.appMode.isSmartEdition && !session.appMode.isSdkMode) {
            PreferenceCategory publisherCategory = new PreferenceCategory(getActivity(), null);
            publisherCategory.setTitle(R.string.for_publishers);
            publisherCategory.setIconSpaceReserved(false);
            screen.addPreference(publisherCategory);
            AboutSettingsFragment.addContactPreference(getActivity(), publisherCategory);
        }
        // InformationFragment.isInitialized is a static flag flipped by DebugModeTapListener. That
        // lets the debug category show even when stored debug mode is off.
        if (InformationFragment.isInitialized || AppContainer.getInstance().getSettings().isDebugMode()) {
            PreferenceCategory debugModeCategory = new PreferenceCategory(getActivity(), null);
            debugModeCategory.setTitle("DEBUG MODE");
            debugModeCategory.setIconSpaceReserved(false);
            screen.addPreference(debugModeCategory);
            DebugSettingsFragment.addDebugPreferences(getActivity(), debugModeCategory);
        }
        // The screen is installed last, once every category has been filled.
        setPreferenceScreen(screen);
    }
}
