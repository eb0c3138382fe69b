/*
 * Drives an Android MediaPlayer as a PlayerEngine. prepare lazily creates one player and routes
 * its error, completion, prepared and buffering callbacks to this object. load sets a URL source
 * and prepares it asynchronously, and onPrepared then starts playback, applies the playback rate
 * from settings and posts message 105 to the handler. Completion posts 102, and one specific error
 * posts 101 after a reset. Most control calls swallow every Throwable, so calls made before
 * prepare or in a rejected player state do nothing, and queries report false or 0.
 */
package app.radio.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import app.article.model2.Article;
import app.di.AppContainer;

public class MediaPlayerPlayback implements PlayerEngine, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Null until the first prepare; later prepare calls keep the same instance.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Holds a playback speed percentage, not loudness: 100 means normal speed. The value is stored
     * even when it cannot be applied to the player.
     */
    public int volume = 100;

    /**
     * Receives the status messages; each message is obtained with no target and gets this handler
     * as its target through sendMessage.
     */
    public Handler handler;

    public MediaPlayerPlayback(Handler handler) {
        this.handler = handler;
    }

    @Override // app.radio.playback.PlayerEngine
    public void pause() {
        try {
            this.mediaPlayer.pause();
        } catch (Throwable unused) {
        }
    }

    @Override // app.radio.playback.PlayerEngine
    public boolean isPlaying() {
        try {
            return this.mediaPlayer.isPlaying();
        } catch (Throwable unused) {
            return false;
        }
    }

    @Override // app.radio.playback.PlayerEngine
    public int getVolume() {
        return this.volume;
    }

    @Override // app.radio.playback.PlayerEngine
    public void setVolume(int volume) {
        this.volume = volume;
        // Playback speed needs API 23. Below that, or before prepare, only the field changes.
        // Example: 150 gives setSpeed(1.5f).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.mediaPlayer != null) {
            try {
                // A state that MediaPlayer rejects throws IllegalStateException, which is ignored
                // here; onPrepared applies the settings rate once the player is ready.
                this.mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed((volume * 1.0f) / 100.0f));
            } catch (IllegalStateException unused) {
            }
        }
    }

    @Override // app.radio.playback.PlayerEngine
    public void prepare(Context context, String flowId, boolean z) {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.setWakeMode(context, 1);
            this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Only the pair what 1, extra -1 is acted on. Every other error returns true,
                    // which marks it as handled, so no completion callback follows.
                    if (what != 1 || extra != -1) {
                        return true;
                    }
                    // Returning false below makes MediaPlayer treat the error as unhandled, which
                    // by its contract also leads to onCompletion being called.
                    mp.reset();
                    MediaPlayerPlayback.this.handler.sendMessage(Message.obtain((Handler) null, 101));
                    return false;
                }
            });
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnBufferingUpdateListener(this);
        }
    }

    @Override // app.radio.playback.PlayerEngine
    public void load(Context context, Article audioItem) throws Exception {
        // Requires prepare first, because mediaPlayer is dereferenced without a guard and the
        // exception propagates. The player must also be idle, that is, new or after reset; a bad
        // source also throws to the caller.
        this.mediaPlayer.setDataSource(context, Uri.parse(audioItem.audioUrl));
        // Returns at once; playback starts in onPrepared, not here.
        this.mediaPlayer.prepareAsync();
    }

    @Override // app.radio.playback.PlayerEngine
    public void reset() {
        try {
            this.mediaPlayer.reset();
        } catch (Throwable unused) {
        }
    }

    @Override // app.radio.playback.PlayerEngine
    public long getCurrentPosition() {
        try {
            // Reported in milliseconds by MediaPlayer; 0 when there is no player or the state is
            // rejected.
            return this.mediaPlayer.getCurrentPosition();
        } catch (Throwable unused) {
            return 0;
        }
    }

    @Override // app.radio.playback.PlayerEngine
    public long getDuration() {
        try {
            return this.mediaPlayer.getDuration();
        } catch (Throwable unused) {
            return 0;
        }
    }

    public void onCompletion(MediaPlayer mp) {
        this.handler.sendMessage(Message.obtain((Handler) null, 102));
    }

    public void onPrepared(MediaPlayer mp) {
        try {
            this.mediaPlayer.start();
        } catch (Throwable unused) {
        }
        // Replaces the volume field with the saved playback rate on every prepare. For example, a
        // rate of 125 plays at 1.25x on API 23 and above.
        setVolume(AppContainer.getInstance().getSettings().getPlaybackRate());
        this.handler.sendMessage(Message.obtain((Handler) null, 105));
    }

    @Override // app.radio.playback.PlayerEngine
    public void seekTo(long time) {
        try {
            this.mediaPlayer.seekTo((int) time);
        } catch (Throwable unused) {
        }
    }

    @Override // app.radio.playback.PlayerEngine
    public void release() {
        try {
            this.mediaPlayer.release();
        } catch (Throwable unused) {
        }
    }

    @Override // app.radio.playback.PlayerEngine
    public void start() {
        try {
            this.mediaPlayer.start();
        } catch (Throwable unused) {
        }
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }
}
