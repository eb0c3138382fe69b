/*
 * Runs through View.post on the view's thread. Each shared frame animator is cancelled, given a
 * one-second accelerate-decelerate run and a staggered start delay, then restarted. Every frame
 * repaints the weakly held view through InvalidateOnUpdate.
 */
package app.pageview.render;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.ref.WeakReference;

/** Restarts the overlay animators one after another, 300 ms apart. */
public final class ShimmerStarter implements Runnable {
    public final PageOverlayLayer owner;
    public final WeakReference viewRef;

    @Override
    public final void run() {
        WeakReference weakReference = this.viewRef;
        // The first animator waits 500 ms and each later one waits 300 ms more; for example, the
        // third starts after 1100 ms.
        int startDelay = 500;
        for (ValueAnimator it : PageOverlayLayer.frameAnimators) {
            // Cancelling first lets the new duration and delay take effect even if an animator is
            // still running.
            it.cancel();
            it.setDuration((long) 1000);
            it.setInterpolator(new AccelerateDecelerateInterpolator());
            it.setStartDelay((long) startDelay);
            startDelay += 300;
            it.addUpdateListener(new InvalidateOnUpdate(weakReference));
            it.start();
        }
    }

    public ShimmerStarter(PageOverlayLayer pageOverlayLayer, WeakReference weakReference) {
        this.owner = pageOverlayLayer;
        this.viewRef = weakReference;
    }
}
