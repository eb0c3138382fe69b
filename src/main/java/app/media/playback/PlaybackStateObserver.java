/*
 * Translates media session playback states into the view model's status flags and starts or stops
 * its progress updater. Only the none, buffering, paused and playing codes are checked; any other
 * code leaves everything unchanged.
 */
package app.media.playback;

import android.support.v4.media.session.PlaybackStateCompat;


import java.util.Objects;

import app.media.duration.MediaRegistry;

import androidx.lifecycle.Observer;

public final class PlaybackStateObserver<T> implements Observer<PlaybackStateCompat> {
    public final MediaViewModel viewModel;

    public PlaybackStateObserver(MediaViewModel mediaViewModel) {
        this.viewModel = mediaViewModel;
    }

    @Override
    public final void onChanged(PlaybackStateCompat playbackStateCompat) {
        MediaViewModel mediaViewModel = this.viewModel;
        Objects.requireNonNull(playbackStateCompat, "state");
        Objects.requireNonNull(mediaViewModel);
        Objects.requireNonNull(playbackStateCompat, "state");
        // 0 = none, 2 = paused, 3 = playing, 6 = buffering
        int state = playbackStateCompat.getState();
        // The nested checks dispatch on the state code: buffering sets connected, paused and
        // playing each set three flags, and none changes no flag.
        if (state != 0) {
            if (state != 6) {
                if (state != 2) {
                    if (state == 3) {
                        // Playing sets buffering to true and loading and connected to false, marks
                        // isPlaying for the toggle logic and starts the progress updater.
                        mediaViewModel.buffering.setValue(Boolean.TRUE);
                        mediaViewModel.loading.setValue(Boolean.FALSE);
                        mediaViewModel.connected.setValue(Boolean.FALSE);
                        mediaViewModel.isPlaying = true;
                        MediaRegistry registry = MediaRegistry.INSTANCE;
                        if (MediaRegistry.find("radio") != null) {
                            throw null;
                        }
                        mediaViewModel.progressUpdater.start();
                    }
                } else {
                    // Paused is the mirror case: loading is true, the other two flags are false,
                    // isPlaying is cleared and progress updates stop.
                    mediaViewModel.loading.setValue(Boolean.TRUE);
                    mediaViewModel.buffering.setValue(Boolean.FALSE);
                    mediaViewModel.connected.setValue(Boolean.FALSE);
                    mediaViewModel.isPlaying = false;
                    mediaViewModel.progressUpdater.stop();
                }
            } else {
                MediaRegistry registry2 = MediaRegistry.INSTANCE;
                if (MediaRegistry.find("radio") != null) {
                    throw null;
                }
                // Buffering only sets connected to true and leaves isPlaying and the updater as
                // they were.
                mediaViewModel.connected.setValue(Boolean.TRUE);
            }
        } else {
            MediaRegistry registry3 = MediaRegistry.INSTANCE;
            if (MediaRegistry.find("radio") != null) {
                throw null;
            }
        }
    }
}
