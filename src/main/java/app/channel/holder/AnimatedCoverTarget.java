package app.channel.holder;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import j.a.a.a.f.a.c3.switcher.ShowNextImageTask;

/**
 * Shows the loaded cover in the background switcher, animated or not.
 */
public class AnimatedCoverTarget extends SimpleTarget {
    public final NewspaperViewHolder holder;
    public final boolean animated;

    public AnimatedCoverTarget(NewspaperViewHolder holder, boolean animated) {
        this.holder = holder;
        this.animated = animated;
    }

    /**
     * Uses the full cover to set the size if the preload did not set it first.
     */
    @Override
    public void onResourceReady(Object o, Transition animationFactory) {
        Drawable drawable = (Drawable) o;
        if (drawable != null) {
            if (holder.coverBounds.width() == 0 || holder.coverBounds.height() == 0) {
                // resize the container for the cover in order to display newspaper thumbnails
                // correctly respecting the cover ratio
                holder.coverBounds.right = drawable.getIntrinsicWidth();
                holder.coverBounds.bottom = drawable.getIntrinsicHeight();
                holder.updateLayout();
            }
            // The non-animated path sets the drawable and then posts a task that shows it on a
            // later frame. The animated path lets the switcher handle the transition itself.
            if (animated) {
                holder.backgroundSwitcher.setDrawableAnimated(drawable);
            } else {
                holder.backgroundSwitcher.setDrawable(drawable);
                holder.backgroundSwitcher.post(new ShowNextImageTask(holder.backgroundSwitcher));
            }
        }
    }
}
