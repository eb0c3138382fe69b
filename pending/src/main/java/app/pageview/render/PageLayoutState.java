package app.pageview.render;

import android.graphics.RectF;

import java.util.List;

import app.issue.layout.IssuePage;
import app.issue.layout.TextLine;
import app.utils.AppUtils;

public class PageLayoutState {
    /**
     * The bubble cache holds one entry and the rect cache three.
     */
    public final o1.f.f<String, List<TextLine>> bubbleCache = new o1.f.f<>(1);
    public final o1.f.f<String, List<RectF>> rectCache = new o1.f.f<>(3);
    public s1.c.c0.b renderSubscription;
    public IssuePage layout;
    public List<RectF> rects;

    public final s1.c.j0.b<String> textSubject = new s1.c.j0.b<>();
    public s1.c.c0.b loadSubscription;

    /**
     * Disposes both subscriptions before dropping the layout so no late result writes back into
     * cleared state.
     */
    public void reset() {
        s1.c.c0.b subscription = this.renderSubscription;
        if (subscription != null) {
            subscription.dispose();
        }
        this.renderSubscription = null;
        s1.c.c0.b subscription2 = this.loadSubscription;
        if (subscription2 != null) {
            subscription2.dispose();
        }
        this.loadSubscription = null;
        this.layout = null;
        this.rects = null;
        synchronized (this.rectCache) {
            AppUtils.cancelQuietly(this.rectCache);
        }
        synchronized (this.bubbleCache) {
            AppUtils.cancelQuietly(this.bubbleCache);
        }
    }
}
