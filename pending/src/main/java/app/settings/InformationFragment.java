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

/**
 * Settings screen with the feedback entry and the version entry.
 */
public class InformationFragment extends PreferenceFragmentCompat {

    public static boolean isInitialized;

    public static void populateInfoPreferences(final FragmentActivity activity, PreferenceGroup preferenceGroup) {
        // Shared with the version tap listener across its taps.
        final ArrayList arrayList = new ArrayList();
        Preference preference = new Preference(activity, null);
        preference.l0(R.string.pref_feedback);
        preference.g0(false);
        preference.j0(R.string.pref_feedback_summary);
        preference.f = new FeedbackPreferenceClickListener(activity);
        preferenceGroup.p0(preference);
        Preference preference2 = new Preference(activity, null);
        preference2.l0(R.string.pref_version);
        String appVersion = AppContainer.getInstance().eventBus.versionName;
        // The summary shows the app name and the version name.
        preference2.k0(AppContainer.getInstance().appContext.getString(R.string.pref_version_caption, new Object[]{AppContainer.getInstance().appContext.getString(com.gigya.android.sdk.R.string.app_name), appVersion}));
        preference2.g0(false);
        // Taps on the version entry are counted by DebugModeTapListener.
        preference2.f = new DebugModeTapListener(arrayList, activity);
        preferenceGroup.p0(preference2);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        PreferenceScreen a2 = b_4.a(getActivity());
        populateInfoPreferences(getActivity(), a2);
        g(a2);
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        AppContainer.getInstance().preferencesStore.trackScreen(getActivity(), "Information");
    }
}
