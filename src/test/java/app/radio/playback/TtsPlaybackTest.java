/*
 * Builds a TtsPlayback on a main-looper handler, prepares it for "es", and completes engine
 * start-up by calling the shadowed OnInitListener with SUCCESS. The first test reads the rate the
 * engine was given and checks that it equals the playback volume, both at start and after
 * setVolume(150). The second test fills a pace model with twelve entries of 1000 through shared
 * preferences, sets the timer to the fourth word with a 3000 ms offset, and seeks to 2800 ms.
 */
package app.radio.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import app.speech.pace.Pace;
import app.speech.pace.PaceModel;
import app.speech.pace.SpeechTimer;

/** Listening to an article: the chosen pace scales the engine's speech rate. */
@RunWith(RobolectricTestRunner.class)
public class TtsPlaybackTest {

    private static int engineRate(TextToSpeech tts) {
        // mParams is private to TextToSpeech, so reflection reads the KEY_PARAM_RATE value stored
        // there.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        return params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE);
    }

    @Test
    public void paceSetsTheSpeechRate() {
        Application app = RuntimeEnvironment.getApplication();
        TtsPlayback playback = new TtsPlayback(new Handler(Looper.getMainLooper()));
        playback.prepare(app, "es", true);
        // The rate is read only after the engine reports a successful start.
        shadowOf(playback.player.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(playback.getVolume(), engineRate(playback.player.tts));

        playback.setVolume(150);
        assertEquals(150, playback.getVolume());
        assertEquals(150, engineRate(playback.player.tts));
    }

    @Test
    public void seekingBackResumesAtTheNearerSentence() {
        Application app = RuntimeEnvironment.getApplication();
        TtsPlayback playback = new TtsPlayback(new Handler(Looper.getMainLooper()));
        playback.prepare(app, "es", true);
        // Each of these short sentences takes a second to read.
        SharedPreferences prefs = app.getSharedPreferences("model_image", Context.MODE_PRIVATE);
        // commit writes synchronously, so the PaceModel built two lines below already reads this
        // value.
        prefs.edit().putString("model_es_100", "1000,1000,1000,1000,1000,1000,1000,1000,1000,1000,1000,1000").commit();
        SpeechTimer timer = playback.player.timer;
        timer.modelImage = new PaceModel("es", Pace.REGULAR, prefs, app.getAssets());
        timer.words = Arrays.asList("Uno", "Dos", "Tres", "Cuatro");
        // Index 3 is the fourth word; at 1000 ms per word its start is 3 × 1000 = 3000, which
        // matches the offset.
        timer.advanceTo(3);
        timer.offset = 3000;

        // 2.8 s lies nearer the fourth sentence's start (3 s) than the third's (2 s).
        playback.seekTo(2800);
        // 2800 is 200 ms from 3000 but 800 ms from 2000, so the position stays at index 3.
        assertEquals(3, timer.position);
    }
}
