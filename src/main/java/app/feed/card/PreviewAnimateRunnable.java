/*
 * Swaps in a new page preview with animation. It puts the drawable into the second preview image,
 * then starts the first animation set on the first container and the second set on the second
 * container. The containers and image are reached through the holder's preview, which must be set
 * when this runs.
 */
package app.feed.card;

import android.graphics.drawable.Drawable;
import android.view.animation.AnimationSet;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

public final class PreviewAnimateRunnable implements Runnable {
    public final AnimatedPagePreview.Holder parent;
    public final Drawable drawable;
    public final AnimationSet enterAnimation;
    public final AnimationSet exitAnimation;

    @Override
    public final void run() {
        AnimatedPagePreview.Holder holder = this.parent;
        Drawable drawable = this.drawable;
        AnimationSet animationSet = this.enterAnimation;
        AnimationSet animationSet2 = this.exitAnimation;
        AnimatedPagePreview animatedPagePreview = holder.preview;
        // The image is set before either animation starts, so the second container already shows
        // the new drawable when its animation begins.
        animatedPagePreview.preview2.setImageDrawable(drawable);
        animatedPagePreview.container1.startAnimation(animationSet);
        animatedPagePreview.container2.startAnimation(animationSet2);
    }

    public PreviewAnimateRunnable(AnimatedPagePreview.Holder holder, Drawable drawable, AnimationSet animationSet, AnimationSet animationSet2) {
        this.parent = holder;
        this.drawable = drawable;
        this.enterAnimation = animationSet;
        this.exitAnimation = animationSet2;
    }
}
