/*
 * Signals a stream to stop once there is no more reason to run. test returns true when the owning
 * overlay layer reports its page ready, or when the weakly held view has been garbage collected;
 * the item itself is ignored.
 */
package app.pageview.render;

import io.reactivex.functions.Predicate;

import java.lang.ref.WeakReference;

public final class CancelPredicate implements Predicate {
    public final PageOverlayLayer owner;
    public final WeakReference viewRef;

    @Override
    public final boolean test(Object obj) {
        PageOverlayLayer pageOverlayLayer = this.owner;
        WeakReference weakReference = this.viewRef;
        return pageOverlayLayer.isPageReady() || weakReference.get() == null;
    }

    public CancelPredicate(PageOverlayLayer pageOverlayLayer, WeakReference weakReference) {
        this.owner = pageOverlayLayer;
        this.viewRef = weakReference;
    }
}
