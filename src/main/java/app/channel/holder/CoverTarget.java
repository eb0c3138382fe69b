package app.channel.holder;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives the preloaded cover and, while the cover size is still unknown, resizes the layout of
 * {@link #holder} to the cover ratio.
 */
public class CoverTarget extends SimpleTarget {
    public final NewspaperViewHolder holder;

    public CoverTarget(NewspaperViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Sets the cover size only if no size is known yet, so a later result cannot overwrite it. The
     * layout is then recomputed.
     */
    @Override
    public void onResourceReady(Object o, Transition transition) {
        Drawable drawable = (Drawable) o;
        if (drawable != null &&
                (holder.coverBounds.width() == 0 || holder.coverBounds.height() == 0)) {
            // resize the container for the cover in order to display newspaper thumbnails
            // correctly respecting the cover ratio
            holder.coverBounds.right = drawable.getIntrinsicWidth();
            holder.coverBounds.bottom = drawable.getIntrinsicHeight();
            holder.updateLayout();
        }
    }
}
