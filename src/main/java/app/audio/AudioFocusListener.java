/*
 * Adapts Android's audio focus callback to a CallStateMonitor.FocusChangeListener, passing each
 * focus change code on unchanged; with a null listener every change is ignored.
 */
package app.audio;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final CallStateMonitor.FocusChangeListener callback;

    public AudioFocusListener(CallStateMonitor.FocusChangeListener focusCallback) {
        this.callback = focusCallback;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        CallStateMonitor.FocusChangeListener focusCallback = this.callback;
        if (focusCallback != null) {
            focusCallback.onAudioFocusChange(focusChange);
        }
    }
}
