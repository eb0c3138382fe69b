/*
 * Starts Main under Robolectric and adds an enabled service to the service repository, keyed by
 * the service name from general info. It then turns on the catalog setting that uses publication
 * details as the order view and opens a new order on Main's router. The test checks that the top
 * controller is a PublicationDetailsController with a view and a view model.
 */
package app.publications.hub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.di.AppContainer;
import app.nav.Navigator;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A new order opens the publication details screen when the catalog setting asks for it. */
@RunWith(RobolectricTestRunner.class)
public class PublicationDetailsScreenTest {

    @Test
    public void newOrderOpensPublicationDetails() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Runs what Main's setup posted to the main looper, so start-up work finishes before the
        // test adds its service.
        ShadowLooper.idleMainLooper();
        // A device with its service stored (start-up stores it once the server answers).
        app.dialog.ServiceRepository services = AppContainer.getInstance().getSyncManager();
        com.evsanor.pressreader.android.core.Service service = new com.evsanor.pressreader.android.core.Service();
        service.setName(services.generalInfo.serviceName);
        service.enabled = true;
        // The key is the service's own name, so it matches the general-info name it was given.
        services.servicesById.put(service.getName(), service);
        Navigator navigator = AppContainer.getInstance().getHostConfig();
        navigator.appConfiguration.catalogSettings.setUsePublicationDetailsAsOrderView(true);
        navigator.openNewOrder(main.router, "abc1", null, null, -1);
        // Lets the controller push and view creation posted by openNewOrder run before the
        // backstack is read.
        ShadowLooper.idleMainLooper();

        Router router = main.router;
        // The last backstack entry is the controller on top, the one that openNewOrder pushed.
        Controller top = router.getBackstack().get(router.getBackstackSize() - 1).controller();
        assertTrue(top instanceof PublicationDetailsController);
        assertNotNull(top.getView());
        assertNotNull(PublicationDetailsController.requireViewModel((PublicationDetailsController) top));
    }
}
