/*
 * Turns user drags on a seek bar into seek commands on the view model's media transport controls.
 */
package app.radio.player.listeners;

import android.support.v4.media.session.MediaControllerCompat;
import android.widget.SeekBar;

import app.media.playback.MediaViewModel;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final RadioListenFragment fragment;

    public ProgressSeekListener(RadioListenFragment radioListenFragment) {
        this.fragment = radioListenFragment;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only changes made by the user seek. Changes set from code arrive with the flag false and
        // are ignored.
        if (z) {
            MediaViewModel viewModel = RadioListenFragment.getViewModel(this.fragment);
            // seek position is the progress multiplied by 1000
            int position = i * 1000;
            MediaControllerCompat.TransportControls transportControls = viewModel.getTransportControls();
            // When the view model has no transport controls, the seek is skipped.
            if (transportControls != null) {
                transportControls.seekTo(position);
            }
        }
    }

    /**
     * Touch start and stop need no handling because a seek happens on every change during the
     * drag.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
