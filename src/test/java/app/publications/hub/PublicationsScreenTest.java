package app.publications.hub;

import static org.junit.Assert.assertEquals;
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

/** The archive opens the publications stack, whose hub screen builds its sections offline. */
@RunWith(RobolectricTestRunner.class)
public class PublicationsScreenTest {

    @Test
    public void archiveOpensThePublicationsHub() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        // the home tab is the home screen while onboarding is on; the archive is the stack
        main.navigationController.openArchive(main.router);
        ShadowLooper.idleMainLooper();

        Router router = main.router;
        Controller top = router.getBackstack().get(router.getBackstackSize() - 1).controller();
        assertTrue(top instanceof StackController);
        StackController stack = (StackController) top;
        assertEquals(1, stack.stackRouter.getBackstackSize());
        PublicationsViewController hub = (PublicationsViewController) stack.stackRouter.getBackstack().get(0).controller();
        assertNotNull(hub.getView());
        assertNotNull(hub.sectionsView);
        assertNotNull(hub.getView().findViewById(R.id.publications_loading_status_view));
        // Offline the hub still answers with a resource (the catalog stays on what is stored).
        assertNotNull(PublicationsViewController.getViewModel(hub).getSections().getValue());
    }
}
