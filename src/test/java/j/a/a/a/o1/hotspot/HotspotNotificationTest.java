/*
 * Walks one HotspotManager from the app container through its notice rule. It writes the
 * last-shown time into prefs, pushes config maps through the feature-flag subject and sets the
 * last notified id.
 */
package j.a.a.a.o1.hotspot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.di.AppContainer;

/** A hotspot's free-access notice is shown once an interval (3 hours unless configured), or again on a switch of hotspot when so set. */
@RunWith(RobolectricTestRunner.class)
public class HotspotNotificationTest {

    @Test
    public void noticeFollowsTheIntervalAndTheSwitchRule() {
        HotspotManager hotspots = AppContainer.getInstance().getDocumentStore();
        // An empty id gets no notice, while a new id with no stored time does.
        assertFalse(hotspots.shouldShowNotification(""));
        assertTrue(hotspots.shouldShowNotification("n1"));

        // A notice last shown 2 hours ago is inside the default 3-hour interval, so no notice is
        // shown.
        hotspots.prefs.edit().putLong("HS.NOTIF.n1", System.currentTimeMillis() - 2 * 3600000L).commit();
        assertFalse(hotspots.shouldShowNotification("n1"));

        Map<String, String> config = new HashMap<>();
        config.put("HOTSPOT_NOTIFICATION_INTERVAL", "1");
        hotspots.featureFlags.get().configSubject.onNext(config);
        // A 1-hour interval makes the same 2-hour gap long enough.
        assertTrue(hotspots.shouldShowNotification("n1"));

        config.put("HOTSPOT_NOTIFICATION_INTERVAL", "3");
        config.put("NOTIFICATION_SHOW_ON_SWITCH", "true");
        hotspots.lastNotifiedId = "n0";
        // With the interval back at 3 hours, the gap alone would not show a notice; the switch
        // from last id n0 to n1 does.
        assertTrue(hotspots.shouldShowNotification("n1"));
        hotspots.lastNotifiedId = "n1";
        // The same id as the one last notified is no switch, so no notice is shown.
        assertFalse(hotspots.shouldShowNotification("n1"));
    }
}
