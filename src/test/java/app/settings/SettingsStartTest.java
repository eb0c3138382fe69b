package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.bluelinelabs.conductor.Router;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;

import app.account.AccountSteps;
import app.authorization.social.SocialAuthorizationFragment;
import app.library.home.MoreController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * From the start, the navigation bar's tabs open their screens; "more" opens the settings, whose
 * panes show their entries and whose changes hold after a restart, and the About screen with the
 * app's version and its links to the served privacy policy and legal pages, and, signed out, My
 * subscriptions' row that opens sign-in; each settings section sends its settings screen event;
 * each step a tap on a view on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStartTest {

    private static String tap(Main main, int tab) {
        AppStart.tap(main.navigationBar.getChildAt(tab).findViewById(R.id.root_view));
        Router router = main.router;
        return router.getBackstack().get(router.getBackstackSize() - 1).controller().getClass().getSimpleName();
    }

    /** "more", then its settings button; the screen it opens. */
    private static String settings(Main main) {
        MoreController more = (MoreController) main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
        AppStart.tap(more.getView(), main.getString(R.string.main_settings));
        return more.childRouter.getBackstack().get(more.childRouter.getBackstackSize() - 1).controller().getClass().getSimpleName();
    }

    /** "more", then a section of the settings menu; the fragment it shows. */
    private static Object section(Main main, int index) {
        tap(main, 3);
        settings(main);
        FragmentManager fm = main.getSupportFragmentManager();
        ListView menu = (ListView) fm.findFragmentById(R.id.settings_fragment_menu).getView();
        AppStart.tap(menu.getChildAt(index));
        fm.executePendingTransactions();
        AppStart.idle();
        return fm.findFragmentById(R.id.settings_fragment_container);
    }

    /** Taps the row that shows the entry's title in the settings pane, scrolled to it as a user does. */
    private static void tap(Main main, Preference entry) {
        View pane = main.findViewById(R.id.settings_fragment_container);
        RecyclerView list = pane.findViewById(androidx.preference.R.id.recycler_view);
        while (AppStart.shown(pane, entry.getTitle()) == null && list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 2);
            AppStart.idle();
        }
        AppStart.tap(pane, entry.getTitle());
    }

    /** The app closed and started again. */
    private static ActivityController<Main> restart(AppStart start) {
        start.controller.pause().stop().destroy();
        ActivityController<Main> again = Robolectric.buildActivity(Main.class).setup();
        AppStart.idle();
        return again;
    }

    /** The first setting with a checkbox of the General pane, then of the Reading pane, tapped where change is set: their titles and states. */
    private static String twoSettings(Main main, boolean change) {
        StringBuilder settings = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            CheckBoxPreference box = checkBoxes(section(main, i)).get(0);
            if (change) tap(main, box);
            settings.append(box.getTitle()).append('=').append(box.isChecked()).append(' ');
        }
        return settings.toString();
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
    public void tabsOpenTheirScreensAndAChangedSettingHoldsAfterARestart() throws IOException {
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
        // each section sends its settings screen event, none a search event
        List<String> events = FirebaseAnalytics.getInstance(main).events;
        for (String section : new String[] {"General", "Reading", "Information"}) {
            assertTrue(events.toString(), events.stream().anyMatch(event -> event.startsWith("screen_view")
                    && event.contains("screen_name=Section - " + section) && event.contains("screen_class=PR_Settings")));
        }
        assertTrue(events.toString(), events.stream().noneMatch(event -> event.startsWith("PR_Search_Activated")));

        // the back key returns to More's list, whose About shows the app's version
        main.onBackPressed();
        AppStart.idle();
        View moreList = main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller().getView();
        AppStart.tap(moreList, main.getString(R.string.more_about));
        TextView version = moreList.findViewById(R.id.version);
        assertTrue(version.getText().toString(), AppStart.onScreen(version)
                && version.getText().toString().startsWith(main.getString(R.string.pref_version)));
        // More's photo shows an image; About's links open the pages the service's configuration names
        ImageView photo = moreList.findViewById(R.id.avatar_image);
        assertTrue(AppStart.onScreen(photo) && photo.getDrawable() != null);
        assertEquals("Privacy policy", page(start, moreList, main.getString(R.string.about_privacy_policy)));
        assertEquals("Legal", page(start, moreList, main.getString(R.string.about_legal)));

        // signed out, My subscriptions offers a worded row that opens sign-in
        AppStart.tap(moreList, main.getString(R.string.my_subscriptions));
        View signIn = main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller().getView().findViewById(R.id.sign_in_action_view);
        TextView word = signIn.findViewById(R.id.name);
        assertTrue(AppStart.onScreen(word) && main.getString(R.string.sign_in).contentEquals(word.getText()));
        AppStart.tap(signIn);
        assertTrue(AccountSteps.top(main.dialogRouter) instanceof SocialAuthorizationFragment);
        main.onBackPressed();
        AppStart.idle();
        main.onBackPressed();
        AppStart.idle();

        // two settings (general, then reading), each turned over by a tap
        String changed = twoSettings(main, true);
        assertEquals(changed, twoSettings(restart(start).get(), false));
    }

    /** Taps the link of that text; the title of the page its view intent's address answers. */
    private static String page(AppStart start, View root, String link) throws IOException {
        AppStart.tap(root, link);
        Uri address = Shadows.shadowOf(start.main.getApplication()).getNextStartedActivity().getData();
        assertTrue(address.toString(), address.toString().startsWith(start.server.url()));
        try (InputStream in = new URL(address.toString()).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        }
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
        tap(main, screen.getPreference(0));
        tap(main, screen.getPreference(1));
        AlertDialog durations = (AlertDialog) ShadowDialog.getLatestDialog();
        AppStart.tap(durations.getListView().getChildAt(1));
        String changed = reading(main);
        assertNotEquals(before, changed);

        ActivityController<Main> again = restart(start);
        assertEquals(changed, reading(again.get()));
    }
}
