/*
 * Puts the same drawable into both preview images, then fades the preview in only if it is
 * currently gone; a preview that is already visible just has its images replaced.
 */
package app.feed.card;

import android.graphics.drawable.Drawable;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

public final class PreviewShowRunnable implements Runnable {
    public final AnimatedPagePreview.Holder parent;
    public final Drawable drawable;

    @Override
    public final void run() {
        AnimatedPagePreview.Holder holder = this.parent;
        Drawable drawable = this.drawable;
        AnimatedPagePreview animatedPagePreview = holder.preview;
        animatedPagePreview.preview1.setImageDrawable(drawable);
        animatedPagePreview.preview2.setImageDrawable(drawable);
        // 8 is View.GONE; the call below passes 0 (View.VISIBLE), 500 and a pair running from 0.0
        // to 1.0.
        if (holder.preview.getVisibility() == 8) {
            holder.preview.animateVisibility(0, 500, 0.0f, 1.0f);
        }
    }

    public PreviewShowRunnable(AnimatedPagePreview.Holder holder, Drawable drawable) {
        this.parent = holder;
        this.drawable = drawable;
    }
}
