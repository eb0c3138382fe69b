/*
 * Starts the app through AppStart, takes the FirebaseAnalytics held by the registered
 * FirebaseTracker, and taps the first and third navigation tabs. Only events recorded after
 * start-up are kept. Their list's toString is matched against a pattern of two screen_view
 * bundles, in the order the tabs were tapped.
 */
package app.analytics;

import static org.junit.Assert.assertTrue;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics2.EventTracker;
import app.di.AppContainer;

/** The tracker set at start receives the screens a user opens (the stand-in keeps them). */
@RunWith(RobolectricTestRunner.class)
public class TrackersStartTest {

    @Test
    public void screensOpenedFromTheStartReachTheTracker() {
        AppStart start = AppStart.start();
        FirebaseAnalytics analytics = null;
        for (EventTracker tracker : AppContainer.getInstance().preferencesStore.trackers) {
            if (tracker instanceof FirebaseTracker) analytics = ((FirebaseTracker) tracker).analytics;
        }
        // Counting the events before the taps skips those from start-up; analytics stays null, and
        // this line throws, if no FirebaseTracker is registered.
        int before = analytics.events.size();
        for (int tab : new int[] {0, 2}) {
            AppStart.tap(start.main.navigationBar.getChildAt(tab).findViewById(R.id.root_view));
        }
        String seen = analytics.events.subList(before, analytics.events.size()).toString();
        // the catalog tab, then My Library
        assertTrue(seen, seen.matches("\\[screen_view Bundle\\[\\{.*screen_name=/all.*}], screen_view Bundle\\[\\{.*screen_name=Downloaded.*}]]"));
    }
}
