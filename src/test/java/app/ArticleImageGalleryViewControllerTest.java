/*
 * Starts the Main activity, attaches a Conductor router to a 480x800 container and asks the host
 * config to push an overlay controller with two image paths. Idling the main looper around the
 * measure and layout passes lets the pushed controller inflate its views before the pager is
 * looked up and its pages counted.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.di.AppContainer;

/** The navigator's overlay is the article image gallery: it pages through the images it is given. */
@RunWith(RobolectricTestRunner.class)
public class ArticleImageGalleryViewControllerTest {

    @Test
    public void overlayOpensTheGalleryWithOnePagePerImage() {
        Main activity = Robolectric.buildActivity(Main.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(480, 800));
        Router router = Conductor.attachRouter(activity, container, null);

        Bundle args = new Bundle();
        // The paths need not exist, because the test counts pages and never loads the images.
        args.putStringArrayList("resource_ids", new ArrayList<>(Arrays.asList("/nowhere/1.jpg", "/nowhere/2.jpg")));
        Object controller = AppContainer.getInstance().getHostConfig().pushOverlayController(router, args, -1);
        // Without running the posted main-thread work, the pushed controller would not yet have a
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        container.measure(480, 800);
        container.layout(0, 0, 480, 800);
        // A second idle runs anything posted during the layout pass.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller instanceof ArticleImageGalleryViewController);
        ViewPager pager = ((ArticleImageGalleryViewController) controller).getView().findViewById(R.id.article_gallery);
        // Two paths must give exactly two pages.
        assertEquals(2, pager.getAdapter().getCount());
    }
}
