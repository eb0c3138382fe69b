package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;

import app.library.home.MoreController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** From the start, the navigation bar's tabs open their screens; "more" opens the settings, whose changes hold after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStartTest {

    private static String tap(Main main, int tab) {
        main.navigationBar.getChildAt(tab).findViewById(R.id.root_view).performClick();
        AppStart.idle();
        Router router = main.router;
        return router.getBackstack().get(router.getBackstackSize() - 1).controller().getClass().getSimpleName();
    }

    /** "more", then its settings button; the screen it opens. */
    private static String settings(Main main) {
        MoreController more = (MoreController) main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
        more.getView().findViewById(R.id.button_settings).performClick();
        AppStart.idle();
        return more.childRouter.getBackstack().get(more.childRouter.getBackstackSize() - 1).controller().getClass().getSimpleName();
    }

    /** "more", then a section of the settings menu; the fragment it shows. */
    private static Object section(Main main, int index) {
        tap(main, 3);
        settings(main);
        FragmentManager fm = main.getSupportFragmentManager();
        ListView menu = (ListView) fm.findFragmentById(R.id.settings_fragment_menu).getView();
        menu.performItemClick(null, index, index);
        fm.executePendingTransactions();
        AppStart.idle();
        return fm.findFragmentById(R.id.settings_fragment_container);
    }

    private static List<CheckBoxPreference> twoSettings(Main main) {
        List<CheckBoxPreference> boxes = checkBoxes(section(main, 0));
        if (boxes.size() < 2) boxes.addAll(checkBoxes(section(main, 1)));
        return boxes.subList(0, 2);
    }

    private static List<CheckBoxPreference> checkBoxes(Object fragment) {
        List<CheckBoxPreference> boxes = new ArrayList<>();
        collect(((PreferenceFragmentCompat) fragment).getPreferenceScreen(), boxes);
        return boxes;
    }

    private static void collect(PreferenceGroup group, List<CheckBoxPreference> boxes) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            if (group.getPreference(i) instanceof CheckBoxPreference) boxes.add((CheckBoxPreference) group.getPreference(i));
            if (group.getPreference(i) instanceof PreferenceGroup) collect((PreferenceGroup) group.getPreference(i), boxes);
        }
    }

    @Test
    public void tabsOpenTheirScreensAndAChangedSettingHoldsAfterARestart() {
        AppStart start = AppStart.start();
        Main main = start.main;
        StringBuilder opened = new StringBuilder();
        for (int tab : new int[] {0, 1, 2, 3}) opened.append(tap(main, tab)).append(' ');
        opened.append(settings(main));
        assertEquals("PublicationsController HomeController HomeViewController MoreController SettingsController", opened.toString());

        StringBuilder sections = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sections.append(section(main, i).getClass().getSimpleName()).append(' ');
        }
        assertEquals("SettingsFragment ReadingSettingsFragment InformationFragment AboutSettingsFragment ", sections.toString());

        // two settings (general, then reading), each turned over by a tap
        StringBuilder changed = new StringBuilder();
        for (CheckBoxPreference box : twoSettings(main)) {
            box.performClick();
            changed.append(box.getTitle()).append('=').append(box.isChecked()).append(' ');
        }
        AppStart.idle();

        // the app closed and started again
        start.controller.pause().stop().destroy();
        ActivityController<Main> again = Robolectric.buildActivity(Main.class).setup();
        AppStart.idle();
        StringBuilder held = new StringBuilder();
        for (CheckBoxPreference box : twoSettings(again.get())) {
            held.append(box.getTitle()).append('=').append(box.isChecked()).append(' ');
        }
        assertEquals(changed.toString(), held.toString());
    }

    /** The Reading pane's entries, by title, with each one's state: checked or summary. */
    private static String reading(Main main) {
        PreferenceGroup screen = ((PreferenceFragmentCompat) section(main, 1)).getPreferenceScreen();
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference entry = screen.getPreference(i);
            entries.append(entry.getTitle()).append('=')
                    .append(entry instanceof CheckBoxPreference ? ((CheckBoxPreference) entry).isChecked() : entry.getSummary()).append(' ');
        }
        return entries.toString();
    }

    @Test
    public void readingListsItsEntriesAndAChangeHoldsAfterARestart() {
        AppStart start = AppStart.start();
        Main main = start.main;
        String before = reading(main);
        PreferenceGroup screen = ((PreferenceFragmentCompat) section(main, 1)).getPreferenceScreen();
        assertEquals(main.getString(R.string.full_sreen_setting), screen.getPreference(0).getTitle().toString());
        assertEquals(main.getString(R.string.postpone_sleep), screen.getPreference(1).getTitle().toString());

        // full screen turned over; postpone sleep set to the second duration of its list
        screen.getPreference(0).performClick();
        screen.getPreference(1).performClick();
        AlertDialog durations = (AlertDialog) ShadowDialog.getLatestDialog();
        durations.getListView().performItemClick(null, 1, 1);
        AppStart.idle();
        String changed = reading(main);
        assertNotEquals(before, changed);

        start.controller.pause().stop().destroy();
        ActivityController<Main> again = Robolectric.buildActivity(Main.class).setup();
        AppStart.idle();
        assertEquals(changed, reading(again.get()));
    }
}
