/*
 * Creates a RadioService and registers its onBind binder for the service's ComponentName on the
 * application shadow, so a later bind to RadioService receives it. Starts Main and attaches a
 * second Conductor router to a 480×800 FrameLayout added to the activity. It then pushes whatever
 * controller the navigator picks for an Article shared under "a1". After the looper idles, the top
 * controller must be a RadioListenFragment with a view, a HomeFeedRadioPagePreview, a play
 * control, and a media connection that reports true.
 */
package app.radio.player.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.FrameLayout;

import androidx.media.MediaBrowserServiceCompat;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.radio.ui.widget.HomeFeedRadioPagePreview;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.di.AppContainer;
import app.issue.layout.Article;
import app.nav.Navigator;

/** Listening to an article opens the radio screen, with its page preview, connected to the radio service. */
@RunWith(RobolectricTestRunner.class)
public class RadioScreenTest {

    @Test
    public void listeningOpensTheRadioScreenConnectedToTheService() {
        Application app = RuntimeEnvironment.getApplication();
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        // What the system hands a media browser that binds to the radio service.
        IBinder binder = service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE));
        // Registered before Main starts and the screen appears, so the screen's bind gets this
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class), binder);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Navigator navigator = AppContainer.getInstance().getHostConfig();
        Article article = new Article();
        article.articleId = "a1";

        FrameLayout container = new FrameLayout(main);
        main.addContentView(container, new FrameLayout.LayoutParams(480, 800));
        // Passing null saved state gives a new router, separate from main.router.
        Router router = Conductor.attachRouter(main, container, null);
        navigator.pushSimpleController(router, navigator.bundleSharedObject("a1", article), -1);
        // Runs the push and the media-browser connection callbacks posted to the main looper, so
        // the connection flag is set before the checks.
        ShadowLooper.idleMainLooper();

        // The last backstack entry is the controller just pushed.
        RadioListenFragment screen = (RadioListenFragment) router.getBackstack().get(router.getBackstackSize() - 1).controller();
        assertNotNull(screen.getView());
        assertTrue(screen.radioPagePreview instanceof HomeFeedRadioPagePreview);
        assertNotNull(screen.getView().findViewById(R.id.playback_control_play));
        assertEquals(Boolean.TRUE, screen.getViewModel().mediaConnection.isConnected.getValue());
    }
}
