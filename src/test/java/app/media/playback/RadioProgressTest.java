/*
 * Builds an in-process RadioService, lets it answer the screen's bind, and pushes the article's
 * radio screen onto a Conductor router in a Main activity. The test then calls the screen's media
 * controller callback directly with item and state changes. After each step it idles the main
 * looper so posted UI updates land before the seek bar and time labels are read. The timed idles
 * move Robolectric's clock forward to reach the next tick.
 */
package app.media.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.di.AppContainer;
import app.issue.layout.Article;
import app.media.session.PlaybackConnection;
import app.nav.Navigator;
import app.radio.player.listeners.RadioListenFragment;

/** On the radio screen the session's length and played position move the seek bar and the played and left times, once a second while playing. */
@RunWith(RobolectricTestRunner.class)
public class RadioProgressTest {

    @Test
    public void lengthAndPositionReachTheSeekBarAndTimes() {
        Application app = RuntimeEnvironment.getApplication();
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        // Robolectric returns this binder for any bindService to the service's component, so the
        // screen's media browser connects to the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Navigator navigator = AppContainer.getInstance().getHostConfig();
        Article article = new Article();
        article.articleId = "a1";
        FrameLayout container = new FrameLayout(main);
        // Gives the router's container a fixed 480 by 800 size on the activity so the pushed
        // screen's views get laid out.
        main.addContentView(container, new FrameLayout.LayoutParams(480, 800));
        Router router = Conductor.attachRouter(main, container, null);
        // The article is passed under its id "a1", which the metadata below reuses as the media
        // id.
        navigator.pushSimpleController(router, navigator.bundleSharedObject("a1", article), -1);
        ShadowLooper.idleMainLooper();
        // The controller on top of the backstack is the one just pushed.
        RadioListenFragment screen = (RadioListenFragment) router.getBackstack().get(router.getBackstackSize() - 1).controller();
        TextView left = screen.getView().findViewById(R.id.radio_playback_left);
        // What the system hands the screen's media controller when the session's item and state change.
        PlaybackConnection.ControllerCallback session = screen.getViewModel().mediaConnection.connectionCallback.controllerCallback;

        // Duration is in milliseconds: 90000 ms becomes a seek bar maximum of 90, so the bar
        // counts whole seconds.
        session.onMetadataChanged(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "a1")
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 90000).build());
        session.onPlaybackStateChanged(new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 30000, 1f).build());
        ShadowLooper.idleMainLooper();
        // Left time is duration minus position: 90 - 30 = 60 s, shown as "1:00".
        assertEquals(90, screen.progressSeekBar.getMax());
        assertEquals(30, screen.progressSeekBar.getProgress());
        assertEquals("0:30", screen.playedTimeLabel.getText().toString());
        assertEquals("1:00", left.getText().toString());

        // One second of clock at speed 1 moves the played position from 30 to 31 s, so left drops
        // to 59 s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(31, screen.progressSeekBar.getProgress());
        assertEquals("0:59", left.getText().toString());

        // Buffering sets the position back to the start at the next tick.
        session.onPlaybackStateChanged(new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_BUFFERING, 31000, 1f).build());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With the position back at 0, left equals the whole duration: 90 - 0 = 90 s, shown as
        // "1:30".
        assertEquals(0, screen.progressSeekBar.getProgress());
        assertEquals("1:30", left.getText().toString());
    }
}
