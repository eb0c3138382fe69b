/*
 * When run, applies the owner's theme with true, so the theme is applied again on the first
 * message-queue pass after the constructor posts it; the delay is kept on the job.
 */
package app.toc.animation;

public final class DelayedShowRunnable implements Runnable {
    public final int delay;
    public final TranslationSlider owner;

    public DelayedShowRunnable(TranslationSlider translationSlider, int delay) {
        this.owner = translationSlider;
        this.delay = delay;
    }

    @Override
    public final void run() {
        TranslationSlider translationSlider = this.owner;
        int delay = this.delay;
        if (Math.abs(delay) >= 0) {
            translationSlider.applyTheme(true);
        } else {
            translationSlider.applyTheme(true);
        }
    }
}
