/*
 * Turns debug mode on in the main preferences, then reaches settings through the More screen's
 * settings button. It checks that the menu's last entry is section 6, opens it, and unchecks the
 * debug-mode box. Unchecking disables the server preference, sets ServiceRequest.serverKey to
 * "Productive" and turns debug mode off in the settings.
 */
package app.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.catalog.net.ServiceRequest;
import app.di.AppContainer;
import app.nav.Navigator;
import app.settings.DebugSettingsFragment;
import com.evsanor.pressreader.android.oem.AppStart;

/** In debug mode the settings menu ends with the debug section, whose switch governs the choice of server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDebugSectionTest {

    @Test
    public void debugModeAddsTheDebugSectionWhoseSwitchGovernsTheServerChoice() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // commit() writes the flag synchronously, before the settings menu is built, so the menu
        // includes the debug section.
        AppContainer.getInstance().getSettings().mainPrefs.edit().putBoolean("debug_mode", true).commit();
        Navigator navigator = AppContainer.getInstance().getHostConfig();
        navigator.pushControllerClass(main.router, navigator.viewControllerFactory.getSettingsActivityClass());
        ShadowLooper.idleMainLooper();
        // the More screen, then its settings button
        AppStart.tap(main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller().getView().findViewById(R.id.button_settings));
        FragmentManager fm = main.getSupportFragmentManager();
        ListView menu = (ListView) fm.findFragmentById(R.id.settings_fragment_menu).getView();
        // The debug section is the last menu entry, with section id 6.
        int last = menu.getAdapter().getCount() - 1;
        assertEquals(6, SettingsController.sectionIds[last]);

        // Tapping the entry's own view selects it; pending transactions and the looper are then
        // run so the debug fragment is in place.
        AppStart.tap(menu.getChildAt(last));
        fm.executePendingTransactions();
        ShadowLooper.idleMainLooper();
        PreferenceScreen screen = ((DebugSettingsFragment) fm.findFragmentById(R.id.settings_fragment_container)).getPreferenceScreen();
        // On the debug screen, the first preference is the debug-mode checkbox and the second is
        // the server choice, which is enabled only while the checkbox is checked.
        CheckBoxPreference debugMode = (CheckBoxPreference) screen.getPreference(0);
        Preference server = screen.getPreference(1);
        assertTrue(debugMode.isChecked());
        assertTrue(server.isEnabled());

        // The tap finds the checkbox row by its title inside the settings container.
        AppStart.tap(main.findViewById(R.id.settings_fragment_container), debugMode.getTitle());
        assertFalse(debugMode.isChecked());
        assertFalse(server.isEnabled());
        assertEquals("Productive", ServiceRequest.serverKey);
        assertFalse(AppContainer.getInstance().getSettings().isDebugMode());
    }
}
