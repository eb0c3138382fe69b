/*
 * Sets the opacity of both preview containers from a running ValueAnimator, so the two fade
 * together in step with the animation.
 */
package app.feed.card;

import android.animation.ValueAnimator;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

import java.util.Objects;

public final class PreviewAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedPagePreview preview;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AnimatedPagePreview animatedPagePreview = this.preview;
        Objects.requireNonNull(animatedPagePreview);
        // The animator must produce Float values, as one made by ofFloat does; any other value
        // type makes this cast throw.
        float f = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        animatedPagePreview.container1.setAlpha(f);
        animatedPagePreview.container2.setAlpha(f);
    }

    public PreviewAlphaListener(AnimatedPagePreview animatedPagePreview) {
        this.preview = animatedPagePreview;
    }
}
