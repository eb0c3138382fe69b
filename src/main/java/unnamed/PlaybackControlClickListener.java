/*
 * Drives radio player controls from clicks, with each kind acting as one button. Kind 0 finishes
 * the fragment, 1 toggles playback, 2 and 3 skip forward and back, 4 and 5 fast-forward and
 * rewind, and 6 steps the playback rate. The media view model is taken from the fragment on each
 * click. Its transport controls may be null, and the command is then skipped. Kind 6 writes the
 * new rate first to preferences, then to the view model's LiveData, then to the transport
 * controls.
 */
package unnamed;

import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import java.util.Objects;

import app.di.AppContainer;
import app.media.duration.MediaRegistry;
import app.media.playback.MediaViewModel;
import app.radio.player.listeners.RadioListenFragment;
import app.settings2.AppSettings2;

public final class PlaybackControlClickListener implements View.OnClickListener {
    public final int kind;
    public final Object fragment;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((RadioListenFragment) this.fragment).finish();
                return;
            case 1:
                RadioListenFragment.getViewModel((RadioListenFragment) this.fragment).togglePlayback();
                return;
            case 2: {
                // getTransportControls may return null, and the skip is then dropped without
                // error.
                MediaControllerCompat.TransportControls controls = RadioListenFragment.getViewModel((RadioListenFragment) this.fragment).getTransportControls();
                if (controls != null) {
                    controls.skipToNext();
                }
                return;
            }
            case 3: {
                MediaControllerCompat.TransportControls controls = RadioListenFragment.getViewModel((RadioListenFragment) this.fragment).getTransportControls();
                if (controls != null) {
                    controls.skipToPrevious();
                }
                return;
            }
            case 4: {
                MediaViewModel viewModel = RadioListenFragment.getViewModel((RadioListenFragment) this.fragment);
                Objects.requireNonNull(viewModel);
                MediaRegistry registry = MediaRegistry.INSTANCE;
                if (MediaRegistry.find("radio") != null) {
                    throw null;
                }
                // The seek is sent first. Playback is then started only if the view model reports
                // it is not already playing, so seeking while paused also resumes.
                MediaControllerCompat.TransportControls controls = viewModel.getTransportControls();
                if (controls != null) {
                    controls.fastForward();
                }
                if (!viewModel.isPlaying) {
                    MediaControllerCompat.TransportControls controls2 = viewModel.getTransportControls();
                    if (controls2 != null) {
                        controls2.play();
                    }
                }
                return;
            }
            case 5: {
                MediaViewModel viewModel = RadioListenFragment.getViewModel((RadioListenFragment) this.fragment);
                Objects.requireNonNull(viewModel);
                MediaRegistry registry = MediaRegistry.INSTANCE;
                if (MediaRegistry.find("radio") != null) {
                    throw null;
                }
                // Same sequence as kind 4 but rewinding: rewind, then play if not playing.
                MediaControllerCompat.TransportControls controls = viewModel.getTransportControls();
                if (controls != null) {
                    controls.rewind();
                }
                if (!viewModel.isPlaying) {
                    MediaControllerCompat.TransportControls controls2 = viewModel.getTransportControls();
                    if (controls2 != null) {
                        controls2.play();
                    }
                }
                return;
            }
            case 6: {
                MediaViewModel viewModel = RadioListenFragment.getViewModel((RadioListenFragment) this.fragment);
                Objects.requireNonNull(viewModel);
                MediaRegistry registry = MediaRegistry.INSTANCE;
                if (MediaRegistry.find("radio") != null) {
                    throw null;
                }
                AppSettings2 settings = AppContainer.getInstance().getSettings();
                // The current rate is read fresh from settings on each click, not from the view
                // model's LiveData.
                int rate = settings.getPlaybackRate();
                // Next rate: 50 -> 100 -> 150 -> 200 -> 50, any other value -> 150
                int newRate = 200;
                if (rate != 50) {
                    if (rate != 150) {
                        if (rate != 200) {
                            newRate = 150;
                        } else {
                            newRate = 50;
                        }
                    }
                } else {
                    newRate = 100;
                }
                AppSettings2 settings2 = AppContainer.getInstance().getSettings();
                // apply commits to memory at once and writes to disk asynchronously. The LiveData
                // and controls below are therefore updated without waiting for the write.
                settings2.mainPrefs.edit().putInt("playback_rate_v2", newRate).apply();
                // Publishes the new rate to observers of the view model's LiveData before the
                // player itself is told.
                viewModel.countMutable.setValue(newRate);
                MediaControllerCompat.TransportControls controls = viewModel.getTransportControls();
                if (controls != null) {
                    // The percentage int is passed to a float parameter, so 150 becomes 150.0f.
                    controls.setPlaybackSpeed(newRate);
                }
                return;
            }
            default:
                throw null;
        }
    }

    public PlaybackControlClickListener(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }
}
