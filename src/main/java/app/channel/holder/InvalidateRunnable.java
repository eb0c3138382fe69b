/*
 * Forces up to four views to redraw and re-measure. The primary text is always processed and must
 * be non-null; each of the other three views is skipped when it is null.
 */
package app.channel.holder;

import android.view.View;
import android.widget.TextView;

public final class InvalidateRunnable implements Runnable {
    public final TextView primaryText;
    public final TextView secondaryText;
    public final View firstView;
    public final View secondView;

    @Override
    public final void run() {
        // Each view gets invalidate for a redraw and requestLayout for a new measure pass, so both
        // changed content and changed size take effect.
        this.primaryText.invalidate();
        this.primaryText.requestLayout();
        if (this.secondaryText != null) {
            this.secondaryText.invalidate();
        }
        if (this.secondaryText != null) {
            this.secondaryText.requestLayout();
        }
        if (this.firstView != null) {
            this.firstView.invalidate();
        }
        if (this.firstView != null) {
            this.firstView.requestLayout();
        }
        if (this.secondView != null) {
            this.secondView.invalidate();
        }
        if (this.secondView != null) {
            this.secondView.requestLayout();
        }
    }

    public InvalidateRunnable(TextView textView, TextView textView2, View view2, View view3) {
        this.primaryText = textView;
        this.secondaryText = textView2;
        this.firstView = view2;
        this.secondView = view3;
    }

}
