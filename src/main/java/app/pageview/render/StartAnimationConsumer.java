/*
 * Restarts the overlay animators whenever its stream emits. It posts a ShimmerStarter to the
 * weakly held view, so the restart happens on that view's thread.
 */
package app.pageview.render;

import android.view.View;

import java.lang.ref.WeakReference;

import io.reactivex.functions.Consumer;

public final class StartAnimationConsumer implements Consumer {
    public final PageOverlayLayer owner;
    public final WeakReference viewRef;

    @Override
    public final void accept(Object obj) {
        PageOverlayLayer pageOverlayLayer = this.owner;
        WeakReference weakReference = this.viewRef;
        // The emitted item is ignored. If the view has been collected, nothing is scheduled.
        View view = (View) weakReference.get();
        if (view != null) {
            view.post(new ShimmerStarter(pageOverlayLayer, weakReference));
        }
    }

    public StartAnimationConsumer(PageOverlayLayer pageOverlayLayer, WeakReference weakReference) {
        this.owner = pageOverlayLayer;
        this.viewRef = weakReference;
    }
}
