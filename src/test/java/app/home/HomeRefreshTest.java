/*
 * Checks that the home's retry button makes the feed source drop an item it had loaded, and that
 * replaying the same hub event later leaves the items alone. The setup registers a Service in the
 * sync manager under the general info's service name, so the factory's home controller has a
 * service to show. The home controller is then pushed onto Main's router.
 */
package app.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.catalog.hub.HubViewModelContract;
import app.feed.item.model.ArticleFeedItem;
import app.issue.layout.Article;

/**
 * The home's retry button reloads the hub: the feed source drops what it had loaded and loads
 * again; a reload event is handled once.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRefreshTest {

    @Test
    public void retryReloadsTheFeedOnce() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        app.dialog.ServiceRepository services = app.di.AppContainer.getInstance().getSyncManager();
        Service service = new Service();
        service.setName("s1");
        // The map is keyed by the service name's String form.
        services.servicesById.put(String.valueOf(services.generalInfo.serviceName), service);
        HomeController home = (HomeController) main.navigationController.viewControllerFactory.createHomeFragment(null);
        main.getRouter().pushController(RouterTransaction.with(home));
        ShadowLooper.idleMainLooper();

        // An item with an empty Article, used only as a marker of what was loaded.
        ArticleFeedItem loaded = new ArticleFeedItem(new Article());
        home.feedRepository.items.add(loaded);
        // The button click then the idle run the reload handling before the check below.
        home.loadingStatusView.button.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(home.feedRepository.items.contains(loaded));

        // the same event again does nothing
        HubViewModelContract.HubEvent event = home.model.getEvents().getValue();
        home.feedRepository.items.add(loaded);
        // A new observer given the same event object; the marker staying put means the event had
        // already been handled and did not reload again.
        new ServiceStateObserver<>(home).onChanged(event);
        assertTrue(home.feedRepository.items.contains(loaded));
    }
}
