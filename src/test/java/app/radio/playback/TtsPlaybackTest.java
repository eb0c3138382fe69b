package app.radio.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Listening to an article: the chosen pace scales the engine's speech rate. */
@RunWith(RobolectricTestRunner.class)
public class TtsPlaybackTest {

    private static int engineRate(TextToSpeech tts) {
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        return params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE);
    }

    @Test
    public void paceSetsTheSpeechRate() {
        Application app = RuntimeEnvironment.getApplication();
        TtsPlayback playback = new TtsPlayback(new Handler(Looper.getMainLooper()));
        playback.prepare(app, "es", true);
        shadowOf(playback.player.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(playback.getVolume(), engineRate(playback.player.tts));

        playback.setVolume(150);
        assertEquals(150, playback.getVolume());
        assertEquals(150, engineRate(playback.player.tts));
    }
}
