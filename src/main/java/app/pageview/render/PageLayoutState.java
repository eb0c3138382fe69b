/*
 * Per-page layout state: the current layout and rectangles, small LRU caches for text lines and
 * rectangle lists, a text subject, and the render and load subscriptions. reset tears all of this
 * down in one step. It disposes both subscriptions, drops the layout and rects, and passes each
 * cache to AppUtils.cancelQuietly.
 */
package app.pageview.render;

import android.graphics.RectF;

import androidx.collection.LruCache;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import app.issue.layout.IssuePage;
import app.issue.layout.TextLine;
import app.view.util.AppUtils;

public class PageLayoutState {
    /**
     * Holds at most one text-line list; adding a second key evicts the first.
     */
    public final LruCache<String, List<TextLine>> bubbleCache = new LruCache<>(1);
    /**
     * Holds the rectangle lists of at most three keys.
     */
    public final LruCache<String, List<RectF>> rectCache = new LruCache<>(3);
    public Disposable renderSubscription;
    public IssuePage layout;
    public List<RectF> rects;

    public final PublishSubject<String> textSubject = PublishSubject.create();
    public Disposable loadSubscription;

    public void reset() {
        Disposable subscription = this.renderSubscription;
        if (subscription != null) {
            subscription.dispose();
        }
        this.renderSubscription = null;
        Disposable subscription2 = this.loadSubscription;
        if (subscription2 != null) {
            subscription2.dispose();
        }
        this.loadSubscription = null;
        this.layout = null;
        this.rects = null;
        // Each cache is locked on itself, so other code synchronizing on the same cache object
        // cannot run while it is cleared.
        synchronized (this.rectCache) {
            AppUtils.cancelQuietly(this.rectCache);
        }
        synchronized (this.bubbleCache) {
            AppUtils.cancelQuietly(this.bubbleCache);
        }
    }
}
