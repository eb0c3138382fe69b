/*
 * Playback contract implemented by the MediaPlayer and text-to-speech engines here. Both expect
 * prepare before load, and the volume methods carry a speed or pace percentage rather than
 * loudness.
 */
package app.radio.playback;

import android.content.Context;

import app.article.model2.Article;

public interface PlayerEngine {

    long getCurrentPosition();

    long getDuration();

    int getVolume();

    boolean isPlaying();

    void load(Context context, Article audioItem) throws Exception;

    void pause();

    void prepare(Context context, String flowId, boolean z);

    void release();

    void reset();

    void seekTo(long time);

    void setVolume(int volume);

    void start();
}
