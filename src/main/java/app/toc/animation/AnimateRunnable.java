/*
 * Posted job that, if a slide is still pending and no animation is running, animates the container
 * back to zero and each view to the rest translation stored in its tag.
 */
package app.toc.animation;

import android.view.View;

public final class AnimateRunnable implements Runnable {
    public final TranslationSlider owner;

    public AnimateRunnable(TranslationSlider translationSlider) {
        this.owner = translationSlider;
    }

    @Override
    public final void run() {
        TranslationSlider translationSlider = this.owner;
        // onLayoutChanged clears pending, so a layout change that happens before this runs cancels
        // the animation.
        if (translationSlider.pending && !translationSlider.animating) {
            translationSlider.animateTranslation(translationSlider.containerView, 0);
            View[] views = translationSlider.views;
            if (views != null) {
                for (View view : views) {
                    // Target translation kept in the view's tag
                    Object tag = view.getTag(-1593835520);
                    // A view with no stored tag animates to 0.
                    translationSlider.animateTranslation(view, tag != null ? ((Integer) tag).intValue() : 0);
                }
            }
        }
    }
}
