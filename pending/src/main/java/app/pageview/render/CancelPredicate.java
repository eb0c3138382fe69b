package app.pageview.render;

import java.lang.ref.WeakReference;

public final class CancelPredicate implements s1.c.d0.i {
    public final PageOverlayLayer owner;
    public final WeakReference viewRef;

    @Override
    public final boolean a(Object obj) {
        PageOverlayLayer pageOverlayLayer = this.owner;
        WeakReference weakReference = this.viewRef;
        // Returns true once the page is ready or the view has been collected, which ends the wait.
        return pageOverlayLayer.isPageReady() || weakReference.get() == null;
    }

    public CancelPredicate(PageOverlayLayer pageOverlayLayer, WeakReference weakReference) {
        this.owner = pageOverlayLayer;
        this.viewRef = weakReference;
    }
}
