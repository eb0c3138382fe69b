/*
 * Each test but the last builds RadioService with Robolectric and drives the session's
 * MediaSessionCompat.Callback directly; the callback is reached by reflection through the
 * session's mImpl. COMMAND_INIT_RADIO_PROVIDER carries an Article that the host config bundles,
 * and the main looper is idled after each step so that state and notification updates posted by
 * the service land before the assertions. The audio-file test changes the use_local_tts preference
 * and ConfigLoader's config subject, both held by app-wide singletons, and restores them in its
 * finally block. The last test runs DurationLoader on its own against a local host that answers
 * 404.
 */
package com.evsanor.pressreader.android.radio.v2.service;

import com.evsanor.pressreader.android.oem.AppStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaMetadataRetriever;
import android.media.session.MediaController;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.di.AppContainer;
import app.issue.layout.Article;
import app.media.duration.DurationLoader;
import app.comments.ConfigLoader;
import app.radio.playback.MediaPlayerPlayback;
import app.radio.playback.TtsPlayback;
import io.reactivex.subjects.BehaviorSubject;

/** The radio reads an article aloud (pause and play through the service's session switch the notification's action), or plays its audio file, whose length it looks up when the player cannot tell (a host that keeps refusing ends the lookup). */
@RunWith(RobolectricTestRunner.class)
public class RadioPlaybackTest {

    /**
     * Reads the service's notification by its id and returns the title of its second action, the
     * one the tests expect to read "Play" while paused and "Pause" while playing.
     */
    private static String middleAction(NotificationManager manager) {
        Notification notification = shadowOf(manager).getNotification(RadioService.NOTIFICATION_ID);
        return notification.actions[1].title.toString();
    }

    @Test
    public void pauseAndPlayThroughTheSession() {
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Article article = new Article();
        article.articleId = "a1";
        // The controller reports the playback state that the session publishes.
        MediaControllerCompat controller = service.mediaSession.getController();
        // What the session hands the media buttons and its controllers' commands to.
        Object impl = ReflectionHelpers.getField(service.mediaSession, "mImpl");
        MediaSessionCompat.Callback session = ReflectionHelpers.callInstanceMethod(impl, "getCallback");

        // With use_local_tts unset, this command is expected to make a TtsPlayback the player and
        // to start playing the article at once.
        session.onCommand("COMMAND_INIT_RADIO_PROVIDER",
                AppContainer.getInstance().getHostConfig().bundleSharedObject("a1", article), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The failure message prints the player that was chosen instead.
        assertTrue(String.valueOf(service.sessionConnector.radioPlayer), service.sessionConnector.radioPlayer instanceof TtsPlayback);
        // The session's own metadata, read by reflection; its media id is the article id.
        MediaMetadataCompat metadata = ReflectionHelpers.getField(impl, "mMetadata");
        assertEquals("a1", metadata.getDescription().getMediaId());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        // Robolectric's system controller does not mirror the session's metadata: set it as the system would.
        shadowOf((MediaController) controller.getMediaController()).setMetadata((MediaMetadata) metadata.getMediaMetadata());

        // Pausing flips the notification's middle action to "Play" and takes the service out of
        // the foreground.
        session.onPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        assertEquals("Play", middleAction(manager));
        assertTrue(shadowOf(service).isForegroundStopped());

        // Playing again brings the service back to the foreground under the same notification id.
        session.onPlay();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        assertEquals("Pause", middleAction(manager));
        assertEquals(RadioService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
    }

    @Test
    public void aShortFocusLossPausesUntilTheFocusComesBack() {
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        Article article = new Article();
        article.articleId = "a1";
        MediaControllerCompat controller = service.mediaSession.getController();
        Object impl = ReflectionHelpers.getField(service.mediaSession, "mImpl");
        MediaSessionCompat.Callback session = ReflectionHelpers.callInstanceMethod(impl, "getCallback");
        session.onCommand("COMMAND_INIT_RADIO_PROVIDER",
                AppContainer.getInstance().getHostConfig().bundleSharedObject("a1", article), null);
        shadowOf(Looper.getMainLooper()).idle();
        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        // The listener of the last focus request the service made, which it made when the player
        // started.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;

        // Another app speaks briefly: the radio pauses and keeps its focus request, to which the
        // system gives the focus back.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        // Null means the service made no abandon call, so its request stays and the system can
        // hand the focus back.
        assertNull(shadowOf(audio).getLastAbandonedAudioFocusListener());

        // Regaining the focus resumes playback without any call through the session.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
    }

    @Test
    public void withLocalTtsOnTheArticlesAudioFilePlaysAndItsLengthIsLookedUp() throws Exception {
        // The audio host answers a HEAD request with the file's length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The host answers any request on any path with a Content-Length header and no body, since
        // -1 in sendResponseHeaders means no body.
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Length", "1234");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // The config value is set to this base, and the player is expected to open base plus
        // "a2_s.mp3", a name that matches the article id "a2" and summary "s" set below.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/audio/";
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        // commit() writes at once, so the setting is in place before the command below reads it.
        AppContainer.getInstance().getSettings().mainPrefs.edit().putBoolean("use_local_tts", true).commit();
        ConfigLoader config = new ConfigLoader();
        config.value = base;
        // The config subject is a BehaviorSubject, so it also hands this value to any subscriber
        // that comes later.
        ConfigLoader.getConfigSubject().onNext(config);
        DataSource audio = DataSource.toDataSource(base + "a2_s.mp3");
        // Under a second the player gives no usable length; the file's own metadata does.
        ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(500, 0));
        // The file's metadata says 90000 ms, the 90 seconds the session's metadata is expected to
        // carry at the end.
        ShadowMediaMetadataRetriever.addMetadata(audio, MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");
        Article article = new Article();
        article.articleId = "a2";
        article.summary = "s";
        Object impl = ReflectionHelpers.getField(service.mediaSession, "mImpl");
        MediaSessionCompat.Callback session = ReflectionHelpers.callInstanceMethod(impl, "getCallback");

        try {
            AppStart.idle();
            session.onCommand("COMMAND_INIT_RADIO_PROVIDER",
                    AppContainer.getInstance().getHostConfig().bundleSharedObject("a2", article), null);
            shadowOf(Looper.getMainLooper()).idle();

            // The cast fails if the local-TTS setting did not make the service choose the media
            // player.
            MediaPlayerPlayback player = (MediaPlayerPlayback) service.sessionConnector.radioPlayer;
            assertEquals(audio, shadowOf(player.mediaPlayer).getDataSource());
            assertTrue(player.isPlaying());
            assertEquals(PlaybackStateCompat.STATE_PLAYING, service.mediaSession.getController().getPlaybackState().getState());
            // Idling again lets the length lookup finish and reach the session's metadata.
            AppStart.idle();
            MediaMetadataCompat metadata = ReflectionHelpers.getField(impl, "mMetadata");
            assertEquals(90000L, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        } finally {
            server.stop(0);
            // The app's singletons outlive a test method: the other method reads these too.
            AppContainer.getInstance().getSettings().mainPrefs.edit().remove("use_local_tts").commit();
            // A fresh subject drops the replayed base, so later tests do not see this test's host.
            ConfigLoader.configSubject = BehaviorSubject.create();
        }
    }

    @Test
    public void theLengthLookupGivesUpWhenTheAudioHostKeepsRefusing() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // Running the loader on its own thread with a one-minute bound turns a lookup that never
        // gives up into a failure by timeout rather than a hang.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/audio/a3_s.mp3";
            // A null result is the loader's way of giving up after the 404 answers.
            assertNull(worker.submit(new DurationLoader<Long>(url)).get(1, TimeUnit.MINUTES));
        } finally {
            // shutdownNow interrupts the worker if the lookup is still running when the bound runs
            // out.
            worker.shutdownNow();
            server.stop(0);
        }
    }
}
