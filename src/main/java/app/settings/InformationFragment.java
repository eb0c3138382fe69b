/*
 * Builds the information settings screen: a feedback item and a version item whose summary names
 * the app and its version. populateInfoPreferences is static and fills any PreferenceGroup, so
 * these items can go into a screen other than this fragment's. The fragment itself only creates an
 * empty screen, fills it and installs it. Attaching the fragment logs an "Information" event.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.elpaisandroid.R;

import java.util.ArrayList;

import app.di.AppContainer;

public class InformationFragment extends PreferenceFragmentCompat {

    public static boolean isInitialized;

    public static void populateInfoPreferences(final FragmentActivity activity, PreferenceGroup preferenceGroup) {
        // A new empty list is made on every call and shared only with the version item's tap
        // listener.
        final ArrayList arrayList = new ArrayList();
        Preference feedbackPreference = new Preference(activity, null);
        feedbackPreference.setTitle(R.string.pref_feedback);
        feedbackPreference.setIconSpaceReserved(false);
        feedbackPreference.setSummary(R.string.pref_feedback_summary);
        feedbackPreference.setOnPreferenceClickListener(new FeedbackPreferenceClickListener(activity));
        preferenceGroup.addPreference(feedbackPreference);
        Preference versionPreference = new Preference(activity, null);
        versionPreference.setTitle(R.string.pref_version);
        String appVersion = AppContainer.getInstance().deviceSettings.appVersionName;
        // The caption resource takes two format arguments, app name first and version name second.
        versionPreference.setSummary(AppContainer.getInstance().appContext.getString(R.string.pref_version_caption, new Object[]{AppContainer.getInstance().appContext.getString(R.string.app_name), appVersion}));
        versionPreference.setIconSpaceReserved(false);
        versionPreference.setOnPreferenceClickListener(new DebugModeTapListener(arrayList, activity));
        preferenceGroup.addPreference(versionPreference);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        populateInfoPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach, so getActivity() already returns the host activity.
        AppContainer.getInstance().preferencesStore.logNamedEvent(getActivity(), "Information");
    }
}
