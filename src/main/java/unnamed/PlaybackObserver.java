/*
 * LiveData observer for a RadioListenFragment whose index picks the reaction to each change; the
 * observed value itself is never read. Index 0 starts the TTS data check activity, and index 1
 * shows a prompt about a missing TTS language. Index 2 shows a no-radio toast and finishes the
 * fragment. Indices 3 and 4 switch the play button icon to pause or to play.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.radio.player.listeners.RadioListenFragment;

import com.evsanor.elpaisandroid.R;
import androidx.lifecycle.Observer;

public final class PlaybackObserver<T> implements Observer {
    public final int caseIndex;
    public final Object target;

    public PlaybackObserver(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        switch (this.caseIndex) {
            case 0: {
                RadioListenFragment fragment = (RadioListenFragment) this.target;
                // startActivityForResult throws when no activity handles the intent; the error is
                // printed, and the observer returns normally.
                try {
                    fragment.startActivityForResult(new Intent("android.speech.tts.engine.CHECK_TTS_DATA"), 10002);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                return;
            }
            case 1: {
                RadioListenFragment fragment = (RadioListenFragment) this.target;
                // The three DelayedActionRunnable instances give the prompt its actions: index 0
                // starts the install, 1 finishes the fragment, and 2 forces English.
                fragment.showPrompt(fragment.getString(R.string.tts_language_not_installed), fragment.getString(R.string.btn_download),
                        fragment.getString(R.string.tts_use_english), new DelayedActionRunnable(0, fragment),
                        new DelayedActionRunnable(1, fragment), new DelayedActionRunnable(2, fragment));
                return;
            }
            case 2:
                // A long toast (duration 1) uses the fragment's activity as its context and is
                // shown before finish is called.
                Toast.makeText(((RadioListenFragment) this.target).getActivity(),
                        ((RadioListenFragment) this.target).getString(R.string.no_radio), 1).show();
                ((RadioListenFragment) this.target).finish();
                return;
            case 3: {
                View view = ((RadioListenFragment) this.target).getView();
                // getView returns null when the fragment has no view, and the button may be
                // missing from the layout; in either case the icon update is skipped.
                if (view != null) {
                    ImageView playButton = (ImageView) view.findViewById(R.id.playback_control_play);
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.ic_pause_white_24dp);
                    }
                }
                return;
            }
            case 4: {
                View view = ((RadioListenFragment) this.target).getView();
                if (view != null) {
                    ImageView playButton = (ImageView) view.findViewById(R.id.playback_control_play);
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                    }
                }
                return;
            }
            default:
                throw null;
        }
    }
}
