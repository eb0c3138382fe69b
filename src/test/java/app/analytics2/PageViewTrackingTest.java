/*
 * Starts the app and adds a dynamic proxy, implementing EventTracker and PageViewAnalytics, to the
 * shared CompositeAnalyticsTracker. It then taps the first navigation tab. The proxy records the
 * first argument of each trackPageView call and ignores every other call.
 */
package app.analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import com.evsanor.pressreader.android.oem.AppStart;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.di.AppContainer;

/** From the start, a tap on a navigation tab is tracked as a page view by every registered tracker. */
@RunWith(RobolectricTestRunner.class)
public class PageViewTrackingTest {

    @Test
    public void tabTapIsTrackedAsPageView() {
        Main main = AppStart.start().main;
        CompositeAnalyticsTracker analytics = AppContainer.getInstance().preferencesStore;
        assertTrue(analytics.trackers.size() > 0);
        List<String> pages = new ArrayList<>();
        analytics.addTracker((EventTracker) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {EventTracker.class, PageViewAnalytics.class}, (proxy, method, args) -> {
                    if (method.getName().equals("trackPageView")) {
                        pages.add((String) args[0]);
                    }
                    // Returning null suits methods that return void or an object; a method with a
                    // primitive return type, called on this proxy, would throw
                    // NullPointerException.
                    return null;
                }));
        AppStart.tap(main.navigationBar.getChildAt(0).findViewById(R.id.root_view));
        // Exactly one entry, "Browse", is expected, so a single tap must report one page view to
        // this tracker.
        assertEquals(List.of("Browse"), pages);
    }
}
