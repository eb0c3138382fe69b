/*
 * Starts playback when the order helper reports a positive result. A false result does nothing,
 * and the isPlaying check keeps a view model that is already playing from being toggled.
 */
package app.radio.player.listeners;

import app.dialog.OrderHelper;
import app.media.playback.MediaViewModel;

public final class AutoPlayListener implements OrderHelper.ResultCallback {
    public final RadioListenFragment fragment;

    public AutoPlayListener(RadioListenFragment radioListenFragment) {
        this.fragment = radioListenFragment;
    }

    @Override // app.dialog.OrderHelper.ResultCallback
    public final void onResult(boolean z) {
        if (z) {
            MediaViewModel viewModel = RadioListenFragment.getViewModel(this.fragment);
            if (!viewModel.isPlaying) {
                viewModel.togglePlayback();
            }
        }
    }
}
