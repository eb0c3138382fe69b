/*
 * Observes player LiveData values for a radio fragment and pushes each into its views. Kind 0 sets
 * the seek bar's maximum, kind 1 the played position and its label, kind 2 the remaining-time
 * label, and kind 3 the speed button icon. Views are read from the fragment on each change and
 * skipped when null, so updates that arrive without a view are dropped.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

import app.radio.player.listeners.RadioListenFragment;
import androidx.lifecycle.Observer;

public final class PlayerStateConsumer<T> implements Observer {
    public final int kind;
    public final Object fragment;

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        // Starts as null, but every path of kind 3 assigns it before use.
        Integer num = null;
        if (i == 0) {
            // Unboxed only when the seek bar exists, so a null value passes harmlessly when there
            // is no seek bar.
            Integer num2 = (Integer) obj;
            SeekBar progressSeekBar = ((RadioListenFragment) this.fragment).progressSeekBar;
            if (progressSeekBar != null) {
                progressSeekBar.setMax(num2.intValue());
            }
        } else if (i == 1) {
            Integer num3 = (Integer) obj;
            // Unboxed at once, so this kind expects a non-null Integer.
            int intValue = num3;
            SeekBar progressSeekBar2 = ((RadioListenFragment) this.fragment).progressSeekBar;
            // A position above the current maximum is ignored entirely. With a max of 3000, a
            // value of 3500 is dropped and 3000 passes. Without a seek bar the bound is 0, so only
            // values of 0 or less reach the label.
            if (intValue <= (progressSeekBar2 != null ? progressSeekBar2.getMax() : 0)) {
                SeekBar progressSeekBar3 = ((RadioListenFragment) this.fragment).progressSeekBar;
                if (progressSeekBar3 != null) {
                    progressSeekBar3.setProgress(num3.intValue());
                }
                RadioListenFragment radioListenFragment = (RadioListenFragment) this.fragment;
                TextView playedTimeLabel = radioListenFragment.playedTimeLabel;
                if (playedTimeLabel != null) {
                    playedTimeLabel.setText(RadioListenFragment.formatTime(radioListenFragment, num3.intValue()));
                }
            }
        } else if (i == 2) {
            Integer num4 = (Integer) obj;
            View view = ((RadioListenFragment) this.fragment).getView();
            if (view != null) {
                // The remaining-time label is looked up by id in the fragment's view on each
                // change rather than kept as a field.
                TextView textView = (TextView) view.findViewById(R.id.radio_playback_left);
                if (textView != null) {
                    RadioListenFragment radioListenFragment2 = (RadioListenFragment) this.fragment;
                    textView.setText(RadioListenFragment.formatTime(radioListenFragment2, num4.intValue()));
                }
            }
        } else if (i == 3) {
            Integer num5 = (Integer) obj;
            ImageView playbackSpeedButton = ((RadioListenFragment) this.fragment).playbackSpeedButton;
            if (playbackSpeedButton != null) {
                // Maps percentage rates to icons: 50, 100 and 150 each get their own drawable. Any
                // other value, including 200 and null, gets ic_20x.
                if (num5 == null || num5.intValue() != 50) {
                    if (num5 == null || num5.intValue() != 100) {
                        if (num5 == null || num5.intValue() != 150) {
                            num = Integer.valueOf(R.drawable.ic_20x);
                        } else {
                            num = Integer.valueOf(R.drawable.ic_15x);
                        }
                    } else {
                        num = Integer.valueOf(R.drawable.ic_10x);
                    }
                } else {
                    num = Integer.valueOf(R.drawable.ic_05x);
                }
                playbackSpeedButton.setImageResource(num.intValue());
            }
        } else {
            throw null;
        }
    }

    public PlayerStateConsumer(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }
}
