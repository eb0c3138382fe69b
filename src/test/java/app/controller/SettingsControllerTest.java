/*
 * Pushes the settings controller on a fresh Main, clicks every entry of its menu list in turn, and
 * records which fragment fills the container after each click. The recorded sequence pairs each
 * entry's sectionIds value with that fragment's class name.
 */
package app.controller;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.di.AppContainer;
import app.nav.Navigator;

/** The settings screen's menu opens each settings section. */
@RunWith(RobolectricTestRunner.class)
public class SettingsControllerTest {

    @Test
    public void menuOpensEachSection() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Navigator navigator = AppContainer.getInstance().getHostConfig();
        // Pushing the controller class attaches the menu and container fragments once the looper
        // is idled.
        navigator.pushControllerClass(main.router, SettingsController.class);
        ShadowLooper.idleMainLooper();
        FragmentManager fm = main.getSupportFragmentManager();
        ListView menu = (ListView) fm.findFragmentById(R.id.settings_fragment_menu).getView();
        StringBuilder opened = new StringBuilder();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // The click passes a null view, with the position also used as the item id.
            menu.performItemClick(null, i, i);
            // Pending transactions are run so the container holds the newly chosen fragment before
            // it is read.
            fm.executePendingTransactions();
            ShadowLooper.idleMainLooper();
            opened.append(SettingsController.sectionIds[i]).append('=')
                    .append(fm.findFragmentById(R.id.settings_fragment_container).getClass().getSimpleName()).append(' ');
        }
        // Without debug mode the menu has four entries, with the section ids 1, 2, 4 and 5.
        assertEquals("1=SettingsFragment 2=ReadingSettingsFragment 4=InformationFragment 5=AboutSettingsFragment ", opened.toString());
    }
}
