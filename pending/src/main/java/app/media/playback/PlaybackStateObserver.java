package app.media.playback;

import android.support.v4.media.session.PlaybackStateCompat;

import c1.v.c.k;

import java.util.Objects;

import app.media.duration.MediaRegistry;

import o1.q.q;

/**
 * Maps media session playback states onto the view model's loading, buffering and connected flags
 * and the progress timer.
 */
public final class PlaybackStateObserver<T> implements q<PlaybackStateCompat> {
    public final MediaViewModel viewModel;

    public PlaybackStateObserver(MediaViewModel mediaViewModel) {
        this.viewModel = mediaViewModel;
    }

    @Override // o1.q.q
    public final void a(PlaybackStateCompat playbackStateCompat) {
        PlaybackStateCompat playbackStateCompat2 = playbackStateCompat;
        MediaViewModel mediaViewModel = this.viewModel;
        k.d(playbackStateCompat2, "state");
        Objects.requireNonNull(mediaViewModel);
        // Both null checks fire before any state is read, so a null state throws immediately.
        k.e(playbackStateCompat2, "state");
        // 0 = none, 2 = paused, 3 = playing, 6 = buffering
        int state = playbackStateCompat2.getState();
        // States not listed in the comment above leave every flag unchanged.
        if (state != 0) {
            if (state != 6) {
                if (state != 2) {
                    if (state == 3) {
                        // In the playing state, buffering is set to true while loading and
                        // connected are cleared.
                        mediaViewModel.buffering.l(Boolean.TRUE);
                        mediaViewModel.loading.l(Boolean.FALSE);
                        mediaViewModel.connected.l(Boolean.FALSE);
                        mediaViewModel.isPlaying = true;
                        MediaRegistry registry = MediaRegistry.INSTANCE;
                        if (MediaRegistry.getOfType("radio") != null) {
                            throw null;
                        }
                        // The progress timer runs only while playing. The paused branch stops it.
                        mediaViewModel.progressUpdater.start();
                    }
                } else {
                    mediaViewModel.loading.l(Boolean.TRUE);
                    mediaViewModel.buffering.l(Boolean.FALSE);
                    mediaViewModel.connected.l(Boolean.FALSE);
                    mediaViewModel.isPlaying = false;
                    mediaViewModel.progressUpdater.stop();
                }
            } else {
                MediaRegistry registry2 = MediaRegistry.INSTANCE;
                if (MediaRegistry.getOfType("radio") != null) {
                    throw null;
                }
                mediaViewModel.connected.l(Boolean.TRUE);
            }
        } else {
            MediaRegistry registry3 = MediaRegistry.INSTANCE;
            if (MediaRegistry.getOfType("radio") != null) {
                throw null;
            }
        }
    }
}
