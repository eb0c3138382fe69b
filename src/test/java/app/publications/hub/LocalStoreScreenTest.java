package app.publications.hub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The local store tab opens the publications list, which builds its list and search results. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreScreenTest {

    @Test
    public void localStoreTabShowsThePublicationsList() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.navigationBar.getChildAt(0).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();

        Router router = main.router;
        Controller top = router.getBackstack().get(router.getBackstackSize() - 1).controller();
        assertTrue(top instanceof PublicationsController);
        PublicationsController store = (PublicationsController) top;
        assertNotNull(store.publicationsListView);
        assertNotNull(top.getView().findViewById(R.id.publications_list_loading_status_view));
        assertNotNull(store.getPublicationsViewModel().getResults().getValue());
    }
}
