package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import app.analytics.kym.config.ConfigService;
import app.analytics.kym.config.KymAnalyticsConfigRepository;
import app.analytics.kym.config.KymAnalyticsListener;
import app.analytics2.EventTracker;
import app.di.AppContainer;

/** The Application hands its trackers to the start-up, which registers them with the app's analytics. */
@RunWith(RobolectricTestRunner.class)
public class AppTrackersTest {

    @Test
    public void startRegistersTheAppTrackers() {
        Robolectric.buildActivity(Main.class).setup();
        List<EventTracker> trackers = AppContainer.getInstance().preferencesStore.trackers;
        List<FirebaseTracker> firebase = of(trackers, FirebaseTracker.class);
        List<GoogleAnalyticsNavigator> google = of(trackers, GoogleAnalyticsNavigator.class);
        assertEquals(1, firebase.size());
        assertNotNull(firebase.get(0).analytics);
        assertEquals(1, google.size());
        // enable_google_analytics is false here: the navigator builds no Google Analytics tracker
        assertNull(google.get(0).tracker);
        // not the Kym build: no Kym analytics
        assertEquals(0, of(trackers, KymAnalyticsListener.class).size());
    }

    @Test
    public void kymConfigFetchFailingWithNothingCachedGivesAConfigWithTrackingOff() {
        // built as OemApplication builds it for the Kym build; the server port is closed, nothing is cached
        AppContainer container = AppContainer.getInstance();
        KymAnalyticsConfigRepository repository = new KymAnalyticsConfigRepository(RuntimeEnvironment.getApplication(),
                new ConfigService(container.getSyncManager()), container.getSessionManager(), 0, 8);
        assertFalse(repository.fetchConfig().blockingGet().downloadTrackEnable);
    }

    private static <T> List<T> of(List<EventTracker> trackers, Class<T> type) {
        return trackers.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }
}
