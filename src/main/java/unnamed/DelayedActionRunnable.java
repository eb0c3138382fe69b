/*
 * Runnable that acts on a RadioListenFragment when run: index 0 starts the TTS install with the
 * argument 10000, index 1 finishes the fragment, and index 2 sends the force-English command.
 * PlaybackObserver passes one of each to the fragment's prompt.
 */
package unnamed;

import app.radio.player.listeners.RadioListenFragment;

public final class DelayedActionRunnable implements Runnable {
    public final int caseIndex;
    public final Object target;

    public DelayedActionRunnable(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.caseIndex;
        if (i == 0) {
            RadioListenFragment.startTtsInstall((RadioListenFragment) this.target, 10000);
        } else if (i == 1) {
            ((RadioListenFragment) this.target).finish();
        } else if (i == 2) {
            ((RadioListenFragment) this.target).sendForceEnglishCommand();
        } else {
            throw null;
        }
    }
}
