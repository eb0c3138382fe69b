/*
 * Starts the app, finds the publications carousel among the home list's laid-out rows, and taps
 * its first cover. It checks that the dialog router's top controller is a publication details
 * screen showing that publication's title.
 */
package app.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.publications.hub.PublicationDetailsController;

/** From Main's start, a tap on a publication's cover in the home's carousel opens that publication's details. */
@RunWith(RobolectricTestRunner.class)
public class HubCarouselTapTest {

    @Test
    public void carouselTapOpensThePublication() {
        AppStart app = AppStart.start();
        RecyclerView home = ((HomeController) HomeFeedJobTest.top(app.main.router)).getRecyclerView();
        PublicationsHomeView carousel = null;
        // Stops at the first carousel row found; if none is laid out, carousel stays null and the
        // next line throws.
        for (int i = 0; carousel == null && i < home.getChildCount(); i++) {
            if (home.getChildAt(i) instanceof PublicationsHomeView) carousel = (PublicationsHomeView) home.getChildAt(i);
        }
        View cover = carousel.itemsRecycler.getChildAt(0);
        // Position 0 of the adapter's list is taken as the publication behind the first cover,
        // which holds while the carousel is unscrolled.
        HubItemView.Publication publication = (HubItemView.Publication) ((app.hub.adapters.BaseNewspaperAdapter)
                carousel.itemsRecycler.getAdapter()).getCurrentList().get(0);

        AppStart.tap(cover);

        Controller opened = HomeFeedJobTest.top(app.main.getDialogRouter());
        assertTrue(String.valueOf(opened), opened instanceof PublicationDetailsController);
        // The details view must show the title of the first newspaper of the tapped publication.
        assertNotNull(AppStart.shown(opened.getView(), publication.firstItem().getNewspaper().getTitle()));
    }
}
