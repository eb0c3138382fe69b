package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;

import app.di.AppContainer;
import app.library.home.OrderController;
import app.radio.playback.MediaPlayerPlayback;
import app.radio.player.listeners.RadioListenFragment;

/**
 * An issue's listen button opens its radio: the sections from the server, the first article's tone
 * plays, pause and next; the screen shows the article playing, its length and the time played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaRouting.Controller.class, MediaRouting.Controls.class, MediaRouting.Session.class})
public class IssueRadioTest {

    @Test
    public void morningLedgerRadio() throws Exception {
        listen("1001", "20261214", "Front 2, World 2", "20261214100101", "20261214100102", "City council votes on new cycle lanes");
    }

    @Test
    public void diarioDelSurRadio() throws Exception {
        listen("2001", "20261214", "Portada 1, Local 1", "20261214200101", "20261214200102", "Nueva biblioteca en el barrio norte");
    }

    /** An issue's place in its radio is kept as the listener leaves it and read back when it loads again. */
    @Test
    public void theRadiosPlaceIsKept() throws Exception {
        AppStart.start();
        app.radio.repository.RadioRepository repository = ((app.radio.di.RadioComponent) app.radio.di.ComponentFactory.FactoryHolder.current).radioRepositoryProvider.get();
        com.evsanor.pressreader.android.core.Service service = AppContainer.getInstance().getSyncManager().getServiceOrDefault(null);
        java.util.Date date = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).parse("20261214");
        app.flow.article.RadioIssuePresenter left = new app.flow.article.RadioIssuePresenter(null, service, repository, "1001", date, null);
        AppStart.idle();
        left.nextArticle();
        left.saveState();
        app.flow.article.RadioIssuePresenter again = new app.flow.article.RadioIssuePresenter(null, service, repository, "1001", date, null);
        AppStart.idle();
        assertEquals(1, again.getArticleIndex());
    }

    private static void listen(String cid, String date, String sections, String first, String second, String secondTitle) throws Exception {
        // the details screen an issue opens now offers no listen button: the issue screen is chosen
        // as the remote config key use_publication_details_as_order_screen would (ConfigMapConsumer)
        AppContainer.getInstance().getSessionManager().catalogSettings.setUsePublicationDetailsAsOrderView(false);
        AppStart start = AppStart.start();
        Application app = RuntimeEnvironment.getApplication();
        // Android binds the radio's media browser to the service the manifest names
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        MediaRouting.register(service.mediaSession);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        // the host's player takes the length of the WAV it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(wavMillis(ReflectionHelpers.getField(source, "dataSource")), 0));

        start.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("newsreader://app/order?cid=" + cid + "&date=" + date)));
        AppStart.idle();
        OrderController order = (OrderController) top(start.main.dialogRouter);
        order.getView().findViewById(R.id.toolbar_listen).performClick();
        AppStart.idle();

        RadioListenFragment radio = (RadioListenFragment) top(start.main.dialogRouter);
        assertTrue(start.server.log.toString(), start.server.log.contains("get-newspaper-radio"));
        StringBuilder toc = new StringBuilder();
        radio.getViewModel().items.getValue().forEach(s -> toc.append(toc.length() > 0 ? ", " : "").append(s.title)
                .append(' ').append(radio.getViewModel().presenter.getSectionArticles(radio.getViewModel().items.getValue().indexOf(s)).size()));
        assertEquals(sections, toc.toString());
        MediaPlayerPlayback player = (MediaPlayerPlayback) service.sessionConnector.radioPlayer;
        assertEquals(DataSource.toDataSource(start.server.filesUrl() + "audio/tone/" + first + "_radio.mp3"), shadowOf(player.mediaPlayer).getDataSource());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.mediaSession.getController().getPlaybackState().getState());

        View view = radio.getView();
        view.findViewById(R.id.playback_control_play).performClick();
        AppStart.idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.mediaSession.getController().getPlaybackState().getState());

        view.findViewById(R.id.playback_control_next).performClick();
        AppStart.idle();
        assertEquals(DataSource.toDataSource(start.server.filesUrl() + "audio/tone/" + second + "_radio.mp3"), shadowOf(player.mediaPlayer).getDataSource());
        // the screen shows the article now playing, its length, then the time played
        android.widget.ViewSwitcher switcher = view.findViewById(R.id.article_preview_switcher);
        assertEquals(secondTitle, ((TextView) switcher.getCurrentView().findViewById(R.id.article_preview_title)).getText().toString());
        TextView played = view.findViewById(R.id.radio_playback_played);
        assertEquals("0:00", played.getText().toString());
        assertEquals(wavMillis(start.server.filesUrl() + "audio/tone/" + second + "_radio.mp3") / 1000, radio.progressSeekBar.getMax());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("0:01", played.getText().toString());
    }

    private static Object top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    /** The WAV's length: its data bytes at 8 kHz, 16 bits. */
    private static int wavMillis(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return (int) ((in.readAllBytes().length - 44) / 16L);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
