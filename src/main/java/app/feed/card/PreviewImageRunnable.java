/*
 * Sets a drawable on the first preview image and then hides the second container. Both views are
 * reached through the fade listener's holder and its owner, so the whole chain must be set when
 * this runs.
 */
package app.feed.card;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class PreviewImageRunnable implements Runnable {
    public final PreviewFadeListener parent;
    public final Drawable drawable;

    @Override
    public final void run() {
        PreviewFadeListener fadeListener = this.parent;
        Drawable drawable = this.drawable;
        fadeListener.holder.owner.preview1.setImageDrawable(drawable);
        // Gone, so the loading view no longer takes up layout space.
        fadeListener.holder.owner.container2.setVisibility(View.GONE);
    }

    public PreviewImageRunnable(PreviewFadeListener previewFadeListener, Drawable drawable) {
        this.parent = previewFadeListener;
        this.drawable = drawable;
    }
}
