/*
 * Builds Main, registers a blank Service under the general info's service name, and pushes the
 * factory's home controller onto the router. It checks that the controller's view has the feed
 * list. It then calls showEmptyState directly and checks that the onboarding container shows with
 * content.
 */
package app.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The home screen from the view controller factory shows its feed list; offline with no publications, its empty state asks for them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void homeShowsItsFeedListAndEmptyState() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        app.dialog.ServiceRepository services = app.di.AppContainer.getInstance().getSyncManager();
        services.servicesById.put(String.valueOf(services.generalInfo.serviceName), new com.evsanor.pressreader.android.core.Service());
        Router router = main.getRouter();
        HomeController home = (HomeController) main.navigationController.viewControllerFactory.createHomeFragment(null);
        router.pushController(RouterTransaction.with(home));
        // Lets the push run so the controller's view is created before it is read.
        ShadowLooper.idleMainLooper();

        View view = home.getView();
        assertNotNull(view);
        assertNotNull(view.findViewById(R.id.recycler_view));

        // Called directly, so the empty state is checked without waiting for a load to come back
        // empty.
        home.showEmptyState();
        assertTrue(home.onboardingContainer.getVisibility() == View.VISIBLE);
        // At least one child means the empty-state content was added to the container.
        assertTrue(home.onboardingContainer.getChildCount() > 0);
    }
}
