/*
 * Adds hotspot preferences to a preference group. A hot-zone switch sends each change to the
 * server and then re-reads the status through HotspotManager. A sponsor entry shows a contact
 * email link and opens an email chooser addressed to it. The same builder fills this fragment's
 * own screen and the hotspot category of SettingsFragment2.
 */
package app.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.google.gson.JsonObject;
import com.evsanor.elpaisandroid.R;

import app.catalog.net.ApiRequest;
import app.di.AppContainer;
import j.a.a.a.o1.hotspot.HotspotManager;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

/**
 * Settings hotspot fragment
 */
public class HotspotSettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addHotspotPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reports the "HotSpot" screen name through logNamedEvent each time the fragment attaches.
        AppContainer.getInstance().preferencesStore.logNamedEvent(getActivity(), "HotSpot");
    }

    /**
     * The activity supplies the preference contexts, the progress dialog and the context that
     * starts the chooser.
     */
    public static void addHotspotPreferences(final Activity activity, PreferenceGroup dest) {
        final CheckBoxPreference hotzone = new CheckBoxPreference(activity, null);

        CheckBoxPreference enableHotzone = new CheckBoxPreference(activity, null);
        enableHotzone.setTitle(R.string.hot_zone);
        enableHotzone.setIconSpaceReserved(false);
        enableHotzone.setSummary(R.string.hot_zone_description);
        final HotspotManager hotspotManager = AppContainer.getInstance().getDocumentStore();
        // The initial state comes from HotspotManager's cached flag, not from a stored preference.
        enableHotzone.setChecked(hotspotManager.hotzoneEnabled);
        enableHotzone.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, Object newValue) {
                // A progress dialog from the user profile covers the request; it is closed only in
                // the completion action below.
                final ProgressDialog dialog = AppContainer.getInstance().getUserProfile().createProgressDialog(activity, "", activity.getString(R.string.dlg_processing), true, true, null);
                boolean enabled = ((Boolean) newValue).booleanValue();
                JsonObject params = new JsonObject();
                // The request body is {"enabled": true} or {"enabled": false}, posted to
                // SponsorshipManager/SetHotzoneStatus on the default service.
                params.addProperty("enabled", enabled);
                ApiRequest request = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "SponsorshipManager/SetHotzoneStatus");
                request.setBody(params);
                // The response body is ignored, and after a successful post fetchHotspotStatus
                // refreshes the manager's flag. onErrorComplete turns any failure into completion,
                // so the main-thread action runs and dismisses the dialog whether or not the
                // request succeeded.
                request.post().ignoreElement().andThen(Completable.fromAction(new Action() {
                    @Override
                    public void run() throws Exception {
                        hotspotManager.fetchHotspotStatus();
                    }
                })).onErrorComplete().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        dialog.dismiss();
                        // Applies the refreshed hotzoneEnabled value to hotzone's enabled state.
                        hotzone.setEnabled(hotspotManager.hotzoneEnabled);
                    }
                });
                // Returning true lets the checkbox show the new value at once, before the server
                // answers.
                return true;
            }
        });
        dest.addPreference(enableHotzone);
        // The address is read from app resources. The summary is the body text, a space, and then
        // the address as a mailto link, for example <a href="mailto:x">x</a>.
        final String email = AppContainer.getInstance().appContext.getString(R.string.hotspot_email);
        String link = String.format("<a href=\"mailto:%s\">", new Object[]{email}) + email + "</a>";
        String fullHtml = AppContainer.getInstance().appContext.getString(R.string.for_hotspot_sponsors_body) + " " + link;
        final Preference hotspotSponsorPref = new Preference(activity, null);
        hotspotSponsorPref.setTitle(R.string.for_hotspotsponsors);
        hotspotSponsorPref.setIconSpaceReserved(false);
        // Html.fromHtml renders the link markup as styled text in the summary.
        hotspotSponsorPref.setSummary(Html.fromHtml(fullHtml));
        hotspotSponsorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    Context context = activity;
                    Intent intent = new Intent().setAction("android.intent.action.SEND");
                    // The calling package, and the calling activity below, are set under both the
                    // androidx and the legacy support key names, so a receiver reading either key
                    // finds them.
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // Walk the context wrappers to find the hosting activity
                    Context current = context;
                    Activity callingActivity;
                    while (true) {
                        // A context that is not a ContextWrapper ends the walk with no activity.
                        // Every Activity is itself a ContextWrapper, so the Activity check has to
                        // come second.
                        if (!(current instanceof ContextWrapper)) {
                            callingActivity = null;
                            break;
                        }
                        if (current instanceof Activity) {
                            callingActivity = (Activity) current;
                            break;
                        }
                        current = ((ContextWrapper) current).getBaseContext();
                    }
                    // Without a hosting activity, only the calling package is reported.
                    if (callingActivity != null) {
                        ComponentName componentName = callingActivity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    // The message/rfc822 type steers the chooser toward email apps.
                    intent.setType("message/rfc822");
                    intent.setAction("android.intent.action.SEND");
                    // No attachment is sent, so any stream extra and clip data are removed and the
                    // read-URI grant bit (value 1) is cleared from the flags.
                    intent.removeExtra(Intent.EXTRA_STREAM);
                    intent.setClipData(null);
                    intent.setFlags(intent.getFlags() & -2);
                    // A null title lets the system use its default chooser title.
                    context.startActivity(Intent.createChooser(intent, null));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        dest.addPreference(hotspotSponsorPref);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

}
