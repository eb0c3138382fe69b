package app.audio;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * May be null; focus changes are then dropped.
     */
    public final AudioFocusController.FocusCallback callback;

    public AudioFocusListener(AudioFocusController.FocusCallback focusCallback) {
        this.callback = focusCallback;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        AudioFocusController.FocusCallback focusCallback = this.callback;
        if (focusCallback != null) {
            focusCallback.onAudioFocusChange(focusChange);
        }
    }
}
