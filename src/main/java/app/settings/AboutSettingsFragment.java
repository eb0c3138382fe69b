/*
 * Builds the About settings screen in code as a single preference. Its summary shows the
 * publishers text with a mailto link to the publishing email, and tapping it opens a chooser to
 * send an email to that address. onCreatePreferences creates an empty screen, fills it through
 * addContactPreference and installs it. onAttach logs a "ForPublisher" event. addContactPreference
 * is static and takes the activity and target group as parameters.
 */
package app.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.elpaisandroid.R;

import java.util.Objects;

import app.di.AppContainer;

public class AboutSettingsFragment extends androidx.preference.PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(getActivity());

        // The same activity is the Context for the new preference and the one that later starts
        // the chooser.
        final androidx.fragment.app.FragmentActivity context = getActivity();
        addContactPreference(context, preferenceScreen);

        setPreferenceScreen(preferenceScreen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This runs on every attach, so re-attaching the fragment logs the event again.
        AppContainer.getInstance().preferencesStore.logNamedEvent(getActivity(), "ForPublisher");
    }

    public static void addContactPreference(final androidx.fragment.app.FragmentActivity context, final PreferenceGroup preferenceGroup) {
        Preference preference = new Preference(context, null);

        final String supportEmail = AppContainer.getInstance().appContext.getString(R.string.publishing_email);
        final String replaceablePort = "<a href=\"mailto:%s\">";
        // For an email X this yields <a href="mailto:X">X</a>, which fills the second format
        // argument of the body after the app name.
        final String blueLink = String.format(replaceablePort, supportEmail) + supportEmail + "</a>";
        final String body = AppContainer.getInstance().appContext.getString(R.string.for_publishers_body, AppContainer.getInstance().appContext.getString(R.string.app_name), blueLink);

        // Passing false to setIconSpaceReserved here; the body text, not a title, carries the content.
        preference.setIconSpaceReserved(false);
        // fromHtml renders the anchor as styled text in the summary; the email itself is sent
        // through the click listener set below.
        preference.setSummary(Html.fromHtml(body));
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    Objects.requireNonNull(context);
                    Intent intent = new Intent().setAction(Intent.ACTION_SEND);
                    // The calling package, and the calling activity if one is found, are stored
                    // under both the AndroidX and the support-library key names.
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    Activity activity = null;
                    // Walk the wrapper chain to find the hosting activity
                    for (Context contextFluffy = context; contextFluffy instanceof ContextWrapper; contextFluffy = ((ContextWrapper)contextFluffy).getBaseContext()) {
                        if (contextFluffy instanceof Activity) {
                            activity = (Activity) contextFluffy;
                            break;
                        }
                    }
                    // The loop stops at the first Activity. If the wrapper chain ends without one,
                    // the calling-activity extras are left out.
                    if (activity != null) {
                        final ComponentName componentName = activity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail});
                    intent.setType("message/rfc822");
                    intent.setAction(Intent.ACTION_SEND);
                    // Stream extra, clip data and the read-URI grant flag are cleared, so the send
                    // carries no attachment and grants the chosen app no URI permission.
                    intent.removeExtra(Intent.EXTRA_STREAM);
                    intent.setClipData(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                    // The chooser has no title. Any exception from building or starting the
                    // intent, including the null check above, is caught and only printed, and the
                    // click is always reported as handled.
                    context.startActivity(Intent.createChooser(intent, null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        preferenceGroup.addPreference(preference);
    }
}
