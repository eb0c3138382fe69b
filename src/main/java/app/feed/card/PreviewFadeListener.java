/*
 * Animation listener that, once the fade ends, posts a PreviewImageRunnable carrying this listener
 * and the drawable to the owner's preview1 view. The image change therefore runs on that view's
 * message queue after the animation finishes.
 */
package app.feed.card;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

public class PreviewFadeListener implements Animation.AnimationListener {
    public final AnimatedPagePreview.PageSwitcher holder;

    public final Drawable drawable;

    public PreviewFadeListener(AnimatedPagePreview.PageSwitcher holder, Drawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.owner.preview1.post(new PreviewImageRunnable(this, drawable));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
