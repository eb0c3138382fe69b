package app.home;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.feed.banners.PublicationsHomeViewHolder;
import app.publications.calendar.CalendarPopup;

/** A tap on a publication in the home's carousel row opens the issue calendar below it. */
@RunWith(RobolectricTestRunner.class)
public class HubCarouselTapTest {

    @Test
    public void carouselTapOpensTheCalendar() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        app.dialog.ServiceRepository services = app.di.AppContainer.getInstance().getSyncManager();
        services.servicesById.put(String.valueOf(services.generalInfo.serviceName), new com.evsanor.pressreader.android.core.Service());
        HomeController home = (HomeController) main.navigationController.viewControllerFactory.createHomeFragment(null);
        main.getRouter().pushController(RouterTransaction.with(home));
        ShadowLooper.idleMainLooper();

        // the carousel row (view type 16) as the home's adapter builds it
        PublicationsHomeViewHolder row = (PublicationsHomeViewHolder) home.adapter.onCreateViewHolder(home.getRecyclerView(), 16);
        PublicationsHomeView carousel = row.getPublicationsView();
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        View anchor = home.getView();
        carousel.getListener().onItemClick(anchor);

        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof CalendarPopup);
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
