/*
 * Repaints a view on every animator frame. The view is held only weakly, so a running animation
 * never keeps it alive; once the view is collected, updates do nothing.
 */
package app.pageview.render;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public final class InvalidateOnUpdate implements ValueAnimator.AnimatorUpdateListener {
    public final WeakReference viewRef;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            // postInvalidate may be called from any thread, so the animator thread does not matter
            // here.
            view.postInvalidate();
        }
    }

    public InvalidateOnUpdate(WeakReference weakReference) {
        this.viewRef = weakReference;
    }
}
