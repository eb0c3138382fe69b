/*
 * Builds the debug-only preferences into any preference group: service selection, a debug switch,
 * a hotspot timer reset, an internal command field and two onboarding resets. The same builder
 * fills this fragment's own screen and the debug category of SettingsFragment2. Switching service,
 * or turning debug mode on, writes the choice to the main shared preferences and updates
 * ServiceRequest.serverKey. It then calls resetAppData, which clears analytics data, resets the
 * object cache in the background and shows a progress dialog while services resync.
 */
package app.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.elpaisandroid.R;

import app.catalog.net.ObjectCacheHolder;
import app.catalog.net.ServiceRequest;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.logging.AndroidLogTree;
import app.logging.LogRouter;
import app.tasks.BackgroundTasks;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * Settings debug mode fragment
 */
public class DebugSettingsFragment extends PreferenceFragmentCompat {

    public static final int MODE_NONE = 0;

    /**
     * The activity supplies the Context for every preference and for the reset dialog. Items
     * appear in dest in the order they are added, so the debug switch comes before the service
     * list.
     */
    public static void addDebugPreferences(final FragmentActivity activity, final PreferenceGroup dest) {
        ListPreference server = new ListPreference(activity, null);
        server.setTitle("Service name");
        server.setIconSpaceReserved(false);
        server.setKey("debug_mode.server_mode");
        // The summary and the default value both come from the stored server mode, so the list
        // opens on the service currently in use.
        server.setSummary(AppContainer.getInstance().getSettings().getServerMode());
        server.setEntries(ServiceRequest.getServerKeys());
        server.setEntryValues(ServiceRequest.getServerKeys());
        server.setDefaultValue(AppContainer.getInstance().getSettings().getServerMode());
        server.setDialogTitle("Select service");
        // The service list can be changed only while debug mode is on; the debug switch below
        // turns it on and off.
        server.setEnabled(AppContainer.getInstance().getSettings().isDebugMode());
        server.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String serverKey = (String) newValue;
                // The new key is written explicitly and also pushed to ServiceRequest and the
                // memory cache, so requests use the new service without a restart.
                AppContainer.getInstance().getSettings().mainPrefs.edit().putString("debug_mode.server_mode", serverKey).apply();
                ServiceRequest.serverKey = serverKey;
                ((AppComponent2) AppContainer.getInstance().graph).memoryCache.get().setServerMode(serverKey);
                // Cached data belongs to the previous service, so it is reset before the new one
                // is used.
                resetAppData(activity);
                preference.setSummary(serverKey);
                return true;
            }
        });

        CheckBoxPreference debugMode = new CheckBoxPreference(activity, null);
        debugMode.setTitle("Enable debug mode");
        debugMode.setIconSpaceReserved(false);
        debugMode.setChecked(AppContainer.getInstance().getSettings().isDebugMode());
        debugMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isDebugMode = ((Boolean) newValue).booleanValue();
                // The flag is written explicitly under "debug_mode", because this checkbox has no
                // key of its own.
                AppContainer.getInstance().getSettings().mainPrefs.edit().putBoolean("debug_mode", isDebugMode).apply();
                server.setEnabled(isDebugMode);
                // A new AndroidLogTree is planted on every change, whichever way the switch goes.
                LogRouter.plant(new AndroidLogTree(false));
                // Enabling restores the stored service and resets data. Disabling only points
                // requests at "Productive", with no reset.
                if (isDebugMode) {
                    ServiceRequest.serverKey = AppContainer.getInstance().getSettings().getServerMode();
                    resetAppData(activity);
                } else {
                    ServiceRequest.serverKey = "Productive";
                }
                return true;
            }
        });
        dest.addPreference(debugMode);
        dest.addPreference(server);
        Preference resetPref = new Preference(activity, null);
        resetPref.setTitle("Reset Hotspot notification timer");
        resetPref.setIconSpaceReserved(false);
        resetPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Clears every entry in the "Hotspot" shared-preferences file; mode 0 is private
                // mode.
                AppContainer.getInstance().getSettings().context.getSharedPreferences("Hotspot", 0).edit().clear().apply();
                Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        dest.addPreference(resetPref);

        Preference commandPref = new EditTextPreference(activity, null);
        commandPref.setTitle("Internal command");
        commandPref.setIconSpaceReserved(false);
        // The key lets the EditTextPreference persist the last command entered; each new value
        // goes to DebugCommandListener.
        commandPref.setKey("debub.last_commmand");
        commandPref.setOnPreferenceChangeListener(new DebugCommandListener(activity));
        dest.addPreference(commandPref);

        Preference onboardingPref = new Preference(activity, null);
        onboardingPref.setTitle("Onboarding: Full reset");
        onboardingPref.setIconSpaceReserved(false);
        onboardingPref.setOnPreferenceClickListener(ResetLibraryListener.INSTANCE);
        dest.addPreference(onboardingPref);

        Preference resetPref2 = new Preference(activity, null);
        resetPref2.setTitle("Onboarding: Reset to skipped");
        resetPref2.setIconSpaceReserved(false);
        resetPref2.setOnPreferenceClickListener(ResetSettingsListener.INSTANCE);
        dest.addPreference(resetPref2);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        // The screen is built in code rather than from XML and is filled by addDebugPreferences
        // using the hosting activity.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addDebugPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reports the "Debug" screen name through logNamedEvent each time the fragment attaches.
        AppContainer.getInstance().preferencesStore.logNamedEvent(getActivity(), "Debug");
    }

    /**
     * Clears the analytics preferences and analytics state, then queues the object-cache reset on
     * BackgroundTasks. It then shows a progress dialog, themed with the info-dialog style, while
     * SyncServicesAction runs.
     */
    public static void resetAppData(Context context) {
        AppContainer.getInstance().getAnalytics().prefs.edit().clear().apply();
        AppContainer.getInstance().getAnalytics().clear();
        BackgroundTasks.run(ObjectCacheHolder.ResetAction.instance);
        ProgressDialog progressDialog = new ProgressDialog(new ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert));
        progressDialog.setMessage(context.getText(R.string.dlg_processing));
        Completable createTask = Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                progressDialog.show();
            }
        });
        Scheduler scheduler = Schedulers.io();
        // subscribeOn(mainThread) makes the dialog show on the main thread, and observeOn(io)
        // makes SyncServicesAction subscribe on an io thread. The 5-second timeout on the
        // computation scheduler turns a slow sync into an error. Errors go to
        // DismissOnErrorConsumer, which is given the same dialog; completion dismisses the dialog
        // directly.
        createTask.observeOn(scheduler).andThen(SyncServicesAction.INSTANCE).timeout(5, TimeUnit.SECONDS, Schedulers.computation()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                progressDialog.dismiss();
            }
        }, new DismissOnErrorConsumer(progressDialog));
    }
}
