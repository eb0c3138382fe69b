/*
 * Base class for a per-page overlay that holds a page's data, a cached bitmap and the tappable
 * boxes drawn over it. setPageData installs a new IssuePage after release clears the previous
 * state, and records whether the page's service is in offline mode. buildItems then lazily turns
 * link areas, article metrics and links, headlines and content items into HighlightBox entries,
 * and buildPendingTasks queues bubble drawables for articles. drawItems paints the visible,
 * selectable items with frames taken from the shared frameAnimators and collects the rectangles
 * they return. Subclasses supply readiness, the activity, overlay drawing and tap handling.
 */
package app.pageview.render;

import app.document.item.PressDocument;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.gallery.BaseReaderActivity;
import app.di.AppContainer;
import app.issue.layout.AnalyticsSource;
import app.issue.layout.Article;
import app.issue.layout.ArticleLabel;
import app.issue.layout.IssuePage;
import app.issue.layout.LayoutArea;
import app.issue.layout.PageRect;
import app.image.loader.BitmapLoader;
import app.ui.misc.CommentBubble;
import app.view.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public abstract class PageOverlayLayer  {
    public static final int ICON_SIZE = AppUtils.dpToPx(24);
    /**
     * Handle size is 2.1 times the icon size, truncated: for example, an ICON_SIZE of 48 px gives
     * (int) 100.8 = 100 px.
     */
    public static final int HANDLE_SIZE = (int)(ICON_SIZE * 2.1);
    public static final int ICON_MARGIN = AppUtils.dpToPx(2);
    /**
     * release resets this layout state and then drops it.
     */
    public PageLayoutState task;

    /**
     * Volatile, so a write made on one thread is seen by the others. release recycles it, and
     * setPageData keeps the current state only while it is non-null.
     */
    public volatile Bitmap cachedBitmap;
    public IssuePage pageData;
    /**
     * drawItems clears and refills this list only when it is passed in as the rects argument.
     */
    public final List<RectF> rects = new ArrayList<>();
    /**
     * Null until buildItems runs. release sets it back to null so that the next buildItems call
     * rebuilds it.
     */
    public List<HighlightBox> items;
    /**
     * drawItems compares each item with this using equals to set its selected flag. release clears
     * it.
     */
    public Highlightable selectedItem;
    public volatile float scale = 1.0f;

    public abstract boolean isPageReady();
    public abstract BaseReaderActivity getActivity();
    public abstract void drawOverlay(Canvas canvas, float spaceX, float spaceY, float scale, boolean nextPageReady);

    /**
     * Static, so all layers share these five animators, each counting 0 to 60. drawItems spreads
     * the boxes of kinds other than 1 and 3 across them.
     */
    public static final ValueAnimator[] frameAnimators = new ValueAnimator[] {
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60)
    };

    public RectF iconBounds;
    public final boolean showIcon;
    public Drawable moreIcon;
    public Bitmap leftHandle;
    public Bitmap rightHandle;

    /**
     * Each buildPendingTasks call replaces this with a new empty queue, even when the method then
     * returns early. release clears it and sets it to null.
     */
    public ConcurrentLinkedQueue<PageBubbleDrawable> pendingTasks;
    /**
     * True only when a service was found for the page's issue and that service is in offline mode.
     * setPageData sets it and isBlocked reads it.
     */
    public boolean serviceEnabled;

    /**
     * With allowAllBubbles set, or with the action bar showing, every item passes. Otherwise
     * comment bubbles are refused, HighlightBoxes pass only when their kind is not 0 (the headline
     * boxes), and other types pass. Because of the short-circuit, the action bar is only queried
     * when allowAllBubbles is false. Any NullPointerException on the way, such as a missing action
     * bar, yields false.
     */
    public static boolean canSelect(BaseReaderActivity activity, Highlightable item) {
        try {
            boolean allow = AppContainer.getInstance().getSettings().allowAllBubbles
                    || activity.getSupportActionBar().isShowing();

            if (!allow) {
                if (item instanceof CommentBubble) {
                    return false;
                } else if (item instanceof HighlightBox) {
                    HighlightBox hb = (HighlightBox) item;
                    return hb.kind != 0;
                }
            }

            return true;
        } catch (NullPointerException npe) {
            return false;
        }
    }

    public abstract void handleTap(BaseRenderView.TileRequest args);

    /**
     * Queues one PageBubbleDrawable for each article with a positive pageOffset whose resolved
     * headline has a non-empty rect list and a non-null first rect. The queue is left empty when
     * there is no page data, when the issue is a PressDocument, when article previews are disabled
     * in the session manager, or when the page has no areas.
     */
    public void buildPendingTasks() {
        pendingTasks = new ConcurrentLinkedQueue<>();

        if (pageData == null) {
            return;
        }

        boolean isDocument = pageData != null && pageData.layout != null && pageData.layout.getIssue() instanceof PressDocument;
        if (isDocument) {
            return;
        }

        if (AppContainer.getInstance().getSessionManager().articlePreviews.enabled == false) {
            return;
        }

        if (pageData.areas == null || pageData.areas.size() <= 0) {
            return;
        }

        for (Article entry : pageData.areas) {
            ArticleLabel headline = entry.resolveHeadline(false);
            if (entry.pageOffset > 0 && headline != null && headline.rects != null && !headline.rects.isEmpty() && headline.rects.get(0) != null) {
                pendingTasks.add(new PageBubbleDrawable(entry));
            }
        }
    }

    /**
     * Runs once per page: it does nothing if items already exists or if there is no page data.
     * Kind 1 marks link areas, article metrics and parent/next links, kind 0 marks headline rects,
     * and kind 3 marks content items.
     */
    public void buildItems() {
        if (items == null && pageData != null) {
            boolean blocked = AppContainer.getInstance().getBillingClient().isRestricted();
            items = new ArrayList<>();

            // With no areas, layout areas or content items, items stays an empty list. Because it
            // is non-null, later calls won't rebuild it until release.
            if ((pageData.areas == null || pageData.areas.size() <= 0)
                    && (pageData.layoutAreas == null || pageData.layoutAreas.size() <= 0)
                    && (pageData.contentItems == null || pageData.contentItems.size() <= 0)) {
                return;
            }

            // Links

            if (pageData.layoutAreas != null && pageData.layoutAreas.size() > 0) {
                for (LayoutArea entry : pageData.layoutAreas) {
                    // When billing reports a restriction, phone, email and URL link areas are
                    // skipped.
                    if (blocked && (entry.type.equalsIgnoreCase("Phone") || entry.type.equalsIgnoreCase("Email") || entry.type.equalsIgnoreCase("Url"))) {
                        continue;
                    }
                    // disable phone links if device has no telephony feature
                    if (entry.type.equalsIgnoreCase("Phone")) {
                        Context context = AppContainer.getInstance().appContext;
                        boolean hasTelephony = false;
                        try {
                            // A null context or a failing feature query also leaves hasTelephony
                            // false, so the phone link is dropped.
                            hasTelephony = context.getPackageManager().hasSystemFeature("android.hardware.telephony");
                        } catch (Exception e) {}
                        if (!hasTelephony) {
                            continue;
                        }
                    }

                    // Consecutive rects are merged into one box as long as each new rect's bottom
                    // equals the running box's bottom; the merge widens only left and right.
                    // Example: running box (0,10)-(50,30) and a rect at left 40, top 12, width 30,
                    // height 18 give 12+18 = 30, so the box becomes 0..70 wide. A rect with any
                    // other bottom flushes the running box and starts a new one.
                    if (entry.rects != null && entry.rects.size() > 0) {
                        Rect rect = null;
                        for (PageRect pageRect : entry.rects) {
                            if (rect == null) {
                                rect = pageRect.toRect();
                                continue;
                            }

                            if (rect.bottom == pageRect.top + pageRect.height) {
                                rect.right = Math.max(rect.right, pageRect.left + pageRect.width);
                                rect.left = Math.min(rect.left, pageRect.left);
                                continue;
                            }

                            items.add(new HighlightBox(new RectF(rect), 1, entry));
                            rect = pageRect.toRect();
                        }

                        // The loop never adds the last running box itself, so it is flushed here.
                        if (rect != null) {
                            items.add(new HighlightBox(new RectF(rect), 1, entry));
                        }
                    }
                }
            }

            // Articles

            if (pageData.areas != null) {
                for (Article entry : pageData.areas) {
                    if (entry.metrics != null && entry.metrics.layout != null) {
                        items.add(new HighlightBox(entry.metrics.layout.toRectF(1), 1, entry.metrics));
                    }

                    if (entry.parentLink != null && entry.parentLink.layout != null) {
                        items.add(new HighlightBox(entry.parentLink.layout.toRectF(1), 1, entry.parentLink));
                    }

                    if (entry.nextLink != null && entry.nextLink.layout != null) {
                        items.add(new HighlightBox(entry.nextLink.layout.toRectF(1), 1, entry.nextLink));
                    }

                    ArticleLabel headline = entry.resolveHeadline(false);
                    if (headline != null) {
                        if (headline.rects != null && headline.rects.size() > 0) {
                            for (PageRect pageRect : headline.rects) {
                                // Each headline rect becomes its own kind-0 box, without merging.
                                items.add(new HighlightBox(new RectF(pageRect.toRect()), 0, entry));
                            }
                        }
                    }
                }
            }

            // bubbles

            if (AppUtils.isBubblesEnabled() == true) {
                // Content items become kind-3 boxes only while bubbles are enabled app-wide.
                if (pageData.contentItems != null) {
                    for (AnalyticsSource entry : pageData.contentItems) {
                        RectF rect = new RectF(entry.bounds.toRect());
                        items.add(new HighlightBox(rect, 3, entry));
                    }
                }
            }
        }
    }

    /**
     * The page origin is pageData.bounds scaled by pageScale, plus the space offsets. Shifting the
     * canvas rectangle by minus that origin gives the viewport in page-local coordinates. Example:
     * bounds.left 100, pageScale 2 and spaceX 10 give left 210, so on a 1080-wide canvas the
     * viewport spans x from -210 to 870. Items that canSelect refuses, or that are not visible in
     * the viewport, are skipped.
     */
    public final void drawItems(Collection<? extends Highlightable> items, Canvas canvas,
                             float spaceX, float spaceY, float pageScale, float backScale, List<RectF> rects) {
        if (rects != null) {
            rects.clear();
        }

        if (items != null && !items.isEmpty() && pageData != null) {
            float left = pageData.bounds.left * pageScale + spaceX;
            float top = pageData.bounds.top * pageScale + spaceY;
            RectF targetViewport = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            targetViewport.offset(-left, -top);

            int j = 0;
            for (Highlightable box : items) {
                if (canSelect(getActivity(), box) && box.isVisibleIn(targetViewport, pageScale)) {
                    int index = 0;
                    if (box instanceof HighlightBox
                            && ((HighlightBox)box).kind != 1
                            && ((HighlightBox)box).kind != 3) {

                        // Only boxes of kinds other than 1 and 3 advance j, and index is j / 5 %
                        // 5. So boxes 0-4 use animator 0, boxes 5-9 use animator 1, up to boxes
                        // 20-24 on animator 4, and box 25 wraps back to 0. All other items use
                        // animator 0.
                        index = j / frameAnimators.length % frameAnimators.length;
                        ++j;
                    }

                    int frame_number = (Integer) frameAnimators[index].getAnimatedValue();

                    // An animated value from 0 to 60 maps to a frame from 0 to 1; for example, 30
                    // gives 0.5.
                    float frame = 1.0f * frame_number / 60;
                    RectF r = box.drawContent(canvas, left, top, pageScale, backScale, box.equals(selectedItem), frame);
                    if (rects != null && r != null) {
                        rects.add(r);
                    }
                }
            }
        }
    }

    /**
     * Draws only when showIcon is set. last selects the right corner: the icon sits ICON_MARGIN in
     * from the right edge of width, otherwise in from spaceX. Example: spaceX 0, width 500,
     * ICON_SIZE 48 and margin 4 give newX = 448. iconBounds is updated only when a handle bitmap
     * exists.
     */
    public void drawHandle(Canvas canvas, final float spaceX, final float spaceY, int right, final int width, boolean last) {
        if (showIcon) {
            int hspan = ICON_MARGIN;
            int newX = last ? (int) spaceX + width - ICON_SIZE - hspan : (int) spaceX + hspan;
            moreIcon.setBounds(newX, (int) spaceY + ICON_MARGIN, newX + ICON_SIZE, (int) spaceY + ICON_MARGIN + ICON_SIZE);
            moreIcon.draw(canvas);

            Bitmap handle = last ? rightHandle : leftHandle;
            if (handle != null) {
                canvas.drawBitmap(handle, last ? spaceX + width - handle.getWidth() : spaceX, spaceY, null);

                // The drawn handle is positioned from width, but the recorded bounds use right.
                // The two agree only when right equals width.
                int handleX = (int) (last ? spaceX + right - handle.getWidth() : spaceX);
                iconBounds.set(handleX, spaceY, handleX + handle.getWidth(), spaceY + handle.getHeight());
            }
        }
    }

    /**
     * Returns 0 without page data; otherwise the width of the bounds at the given scale, truncated
     * to int.
     */
    public int getPageWidth(float scale) {
        return pageData == null ? 0 : (int)pageData.bounds.toRectF(scale).width();
    }

    /**
     * Requires pageData and its layout to be set. Loads up to two bitmaps for page p and returns
     * one. A first bitmap that is not RGB_565 is copied into a new RGB_565 bitmap and the old one
     * is recycled. When both bitmaps exist, the second is drawn over the first and then recycled;
     * a lone second bitmap is converted the same way as the first.
     */
    public Bitmap loadPageBitmap(int p) {
        Bitmap[] pages = BitmapLoader.loadBitmaps(pageData.layout.getIssue().pagesDir(), p);
        if (pages == null || pages.length == 0) {
            return null;
        }

        try {
            if (pages[0] != null && pages[0].getConfig() != Bitmap.Config.RGB_565) {
                Bitmap newPage = Bitmap.createBitmap(pages[0].getWidth(), pages[0].getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(newPage);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                canvas.drawBitmap(pages[0], 0, 0, paint);
                pages[0].recycle();
                pages[0] = newPage;
            }

            if (pages[0] != null && pages[1] != null) {
                Canvas canvas = new Canvas(pages[0] != null ? pages[0] : pages[1]);
                Matrix matrix = new Matrix();
                if (pages[0].getWidth() != pages[1].getWidth()) {
                    // Uniform scaling by the width ratio fits the second bitmap to the first's
                    // width; for example, 1000 / 500 gives 2.0.
                    float scale = 1.0f * pages[0].getWidth() / pages[1].getWidth();
                    matrix.postScale(scale, scale);
                }

                canvas.drawBitmap(pages[1], matrix, new Paint());
                pages[1].recycle();
                pages[1] = null;
            } else if (pages[1] != null && pages[1].getConfig() != Bitmap.Config.RGB_565) {
                Bitmap newPage = Bitmap.createBitmap(pages[1].getWidth(), pages[1].getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(newPage);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                canvas.drawBitmap(pages[1], 0, 0, paint);
                pages[1].recycle();
                pages[1] = newPage;
            }
        } catch (OutOfMemoryError ex) {}

        // Prefers the first bitmap; the result is null when both are null.
        return pages[0] != null ? pages[0] : pages[1];
    }

    /**
     * Reads showIcon from the reading settings and builds both handles once. Each is a HANDLE_SIZE
     * square whose top-left half holds a right triangle in grey_light_7 at alpha 60. Rotating by
     * 90 degrees moves that triangle to the top-right corner for the right handle.
     */
    public PageOverlayLayer() {
        AppContainer container = AppContainer.getInstance();
        Resources resources = container.appContext.getResources();
        showIcon = container.getSessionManager().readingSettings.getAddCornerPageMenu();
        int COLOR = resources.getColor(R.color.grey_light_7);
        iconBounds = new RectF();
        moreIcon = resources.getDrawable(R.drawable.ic_more_vert_24dp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(COLOR);
        // Alpha is set after the color, because Paint.setColor also overwrites alpha with the
        // color's own.
        paint.setAlpha(60);

        leftHandle = Bitmap.createBitmap(HANDLE_SIZE, HANDLE_SIZE, Bitmap.Config.ARGB_8888);
        Path p = new Path();
        p.moveTo(0, 0);
        p.lineTo(0, HANDLE_SIZE);
        p.lineTo(HANDLE_SIZE, 0);
        new Canvas(leftHandle).drawPath(p, paint);

        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        rightHandle = Bitmap.createBitmap(leftHandle, 0, 0, leftHandle.getWidth(), leftHandle.getHeight(), matrix, true);
    }

    /**
     * Requires pageData to be set. True when a non-null loader reports this page's number.
     */
    public boolean isVisibleOn(app.pageslider.filter.ImageLoader loader) {
        return loader != null && loader.hasPage(pageData.pageNumber);
    }

    /**
     * Blocked when there is no page data or the subclass reports the page is not ready. Otherwise
     * it is blocked only when the service is in offline mode and a non-null loader lacks the page,
     * so a null loader never blocks.
     */
    public boolean isBlocked(app.pageslider.filter.ImageLoader loader) {
        if (pageData == null || !isPageReady()) {
            return true;
        }

        return serviceEnabled
                && loader != null
                && !loader.hasPage(pageData.pageNumber);
    }

    /**
     * Reading task into a local first means reset runs on the instance that was read. Nulling
     * items and pendingTasks makes buildItems and buildPendingTasks start over.
     */
    public void release() {
        PageLayoutState aTask = task;
        if (aTask != null) {
            aTask.reset();
        }
        task = null;
        selectedItem = null;
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        if (items != null) {
            items.clear();
            items = null;
        }

        if (pendingTasks != null) {
            pendingTasks.clear();
            pendingTasks = null;
        }

        pageData = null;
    }

    public void setPageData(IssuePage value) {
        // The same page with a cached bitmap is a no-op. The same page without a bitmap is still
        // released and set again.
        if (pageData == value && cachedBitmap != null) {
            return;
        }

        release();

        pageData = value;

        // serviceEnabled is recomputed for each new page by looking up the issue's service name in
        // the sync manager.
        if (pageData != null && pageData.layout != null && pageData.layout.getIssue() != null) {
            Service service = AppContainer.getInstance().getSyncManager().getServiceByName(pageData.layout.getIssue().getServiceName());
            serviceEnabled = service != null && service.offlineMode;
        } else {
            serviceEnabled = false;
        }
    }

    public Disposable startPolling(final WeakReference<View> view) {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Scheduler scheduler = Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");

        // ticks every 100 ms, delivered on the main thread
        Observable ticks = Observable.interval(0L, 100L, unit, scheduler).observeOn(AndroidSchedulers.mainThread());
        // takeUntil passes on the tick that satisfies CancelPredicate and then stops. lastElement
        // hands that final tick to StartAnimationConsumer along with the same weak view reference.
        // Disposing the returned handle ends the polling early.
        CancelPredicate predicate = new CancelPredicate(this, view);
        Observable limited = ticks.takeUntil(predicate);
        return limited.lastElement().subscribe(new StartAnimationConsumer(this, view));
    }
}
