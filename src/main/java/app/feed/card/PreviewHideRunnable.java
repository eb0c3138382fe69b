/*
 * Hides the page preview by asking it to animate to visibility 8, which is View.GONE, passing 0
 * and a pair running from 1.0 to 0.0, the reverse of what PreviewShowRunnable passes.
 */
package app.feed.card;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

import java.util.Objects;

public final class PreviewHideRunnable implements Runnable {
    public final AnimatedPagePreview.Holder parent;

    @Override
    public final void run() {
        AnimatedPagePreview.Holder holder = this.parent;
        Objects.requireNonNull(holder.preview);
        holder.preview.animateVisibility(8, 0, 1.0f, 0.0f);
    }

    public PreviewHideRunnable(AnimatedPagePreview.Holder holder) {
        this.parent = holder;
    }
}
