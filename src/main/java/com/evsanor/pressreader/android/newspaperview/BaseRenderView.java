/*
 * The view's state lives in public fields: currentPage, zoom, scrollX/scrollY and fitMode.
 * Gestures, taps and animations change these fields directly and then call postInvalidate.
 * Subclasses supply the OverlayHost boxes for the current page and its neighbours, and most zoom
 * and scroll code reads their offsets. Touch events go through TouchListener to the scale
 * detector, then to the gesture detector unless a pinch is running, and every lift or cancel ends
 * in settleScroll. Each page slot comes from createPageSlot. A PdfPageView loads a whole-page
 * bitmap and, when zoomed past it, queues tile requests for the visible part; a BitmapPageView
 * splits an image into a 3 x 3 grid. Background subscriptions made here go into disposables, which
 * is cleared on detach.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import app.di.AppContainer;
import app.gallery.BaseReaderActivity;
import app.image.loader.PageCellManager;
import app.issue.layout.Article;
import app.issue.layout.IssueLocator;
import app.issue.layout.IssuePage;
import app.issue.layout.PageNavItem;
import app.issue.layout.PageRect;
import app.pageslider.filter.ImageLoader;
import app.pageview.render.BitmapSaver;
import app.pageview.render.DelayedHighlightTask;
import app.pageview.render.HighlightBox;
import app.pageview.render.InvalidateAction;
import app.pageview.render.OverlayHost;
import app.pageview.render.PageOverlayLayer;
import app.pageview.render.RenderErrorLogger;
import app.pageview.render.ServiceUrlFormatter;
import app.pageview.render.TileLoaderMapper;
import app.pageview.render.TileRenderConsumer;
import app.pageview.render.TileSplitter;
import app.readingmap.model.ReadingMapIssueEntry;
import app.view.util.AppUtils;

import ep.odyssey.PdfDocument;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Base page-rendering view: keeps the current page, zoom and scroll, turns touch, fling and pinch
 * gestures into scrolling, zooming and page turns, and renders pages (PDF pages in tiles, or the
 * page background image) through one overlay layer per shown page. Subclasses lay out one page or
 * a two-page spread.
 */
public abstract class BaseRenderView extends View {

    /** Gap between the current page and its neighbours while swiping. */
    public static final int PAGE_GAP = AppUtils.dpToPx(16);
    /** Tile edge in pixels; tile requests are rounded out to whole tiles. */
    public static final int TILE_SIZE = 256;
    /** Width of the edge glow shown when a page edge is reached. */
    public static final int GLOW_SIZE = AppUtils.dpToPx(12);

    /**
     * The page the view shows. It is null until setCurrentPage is called, and while it is null,
     * drags, pinches, taps and size changes do nothing.
     */
    public IssuePage currentPage;
    /**
     * Page bounds are scaled by zoom into view pixels through toRectF(zoom). clampScrollY keeps
     * scrollY between 0 and a negative minimum.
     */
    public float zoom;
    public float scrollX;
    public float scrollY;
    /**
     * Horizontal movement of the latest drag step. It is the negated distanceX, so it is positive
     * when the finger moves right.
     */
    public float lastDx;
    /**
     * Passed to box.getOffset to choose the fit zoom. dispatchTap sets it to the opposite of its
     * fitWidth argument.
     */
    public boolean fitMode;
    /**
     * True from onScaleBegin until onScaleEnd. While it is set, drags and flings are refused, the
     * gesture detector gets no events and isIdle is false.
     */
    public boolean isScaling;
    /**
     * When set, the next and previous directions are mirrored for flings, sibling positions and
     * edge glows.
     */
    public boolean rightToLeft;
    /**
     * Selects the layer type that createPageSlot makes, so slots created before a change keep
     * their old type.
     */
    public boolean isPdf;
    public boolean fitsSystemWindows;
    public boolean flipEnabled;

    /**
     * The article whose boxes drawHighlights paints. It is set by a long press, by zoomToHighlight
     * and by setHighlightCurrentArticle.
     */
    public Article highlightedArticle;
    public boolean highlightArticle;

    /**
     * Opens the PDF document that renderPdfPage draws from.
     */
    public ImageLoader controller;
    /**
     * Holds every background subscription made here, including each PdfPageView's tile pipeline.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public RenderListener listener;
    public ReadingMapListener readingMapListener;
    /**
     * The latest key event passed to dispatchKeyEvent. It is recorded before normal dispatch.
     */
    public KeyEvent lastKeyEvent;

    /**
     * Edge glows drawn by onDraw. A left or right glow is set when a page turn finds no page, and
     * settleScroll clears all four on every lift.
     */
    public boolean showTopGlow;
    public boolean showBottomGlow;
    public boolean showLeftGlow;
    public boolean showRightGlow;

    /**
     * Also the fill colour passed to the PDF renderer, so setBackgroundColor changes both the
     * view's background and the background of rendered pages.
     */
    public int pageBackgroundColor = Color.WHITE;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint = new Paint();
    public ServiceUrlFormatter pageLabelFormatter;

    public BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(14 * AppUtils.density);
        highlightPaint.setColor(Color.argb(70, 0, 120, 215));
        glowPaint.setColor(Color.argb(60, 0, 120, 215));
        // Reads the session manager through AppContainer, so the container must be set up before
        // this view is constructed.
        pageLabelFormatter = new ServiceUrlFormatter(AppContainer.getInstance().getSessionManager().readingSettings);
        setFocusable(true);
        // Called from the constructor, so a subclass's implementation runs before that subclass's
        // own field initialisers have run.
        onLayoutChanged();
    }

    // --- what the single and double page views supply ---

    public abstract void onLayoutChanged();

    /** Creates the gesture and scale detectors and sets the touch listener. */
    public abstract void onZoomSettled();

    /** Loads the next neighbour slot. */
    public abstract void setScrollLocked(boolean force);

    /** Loads the previous neighbour slot. */
    public abstract void setFlingLocked(boolean force);

    /**
     * Called by dispatchTap after fitMode has flipped and before the new zoom is read from the
     * box.
     */
    public abstract void onFitModeChanged(boolean fitWidth);

    /** Turns the page when a drag has gone far enough, else clamps the scroll; true on a turn. */
    public abstract boolean isSwipeEnabled();

    /**
     * The box for what is on screen now. Many callers here return early or skip work when it is
     * null.
     */
    public abstract OverlayHost getDisplayBox();

    public abstract OverlayHost getPageDisplayView();

    public abstract ReadingMapIssueEntry.IssuePage[] getRenderViewReadingMapData();

    /**
     * The neighbour slots used for page turns and sibling positions. In right-to-left issues the
     * "next" neighbour lies to the left.
     */
    public abstract OverlayHost getSiblingBoxNext();

    public abstract OverlayHost getSiblingBoxPrev();

    public abstract boolean isSinglePageMode();

    /**
     * force is true where the same page must be set up again, as in reloadPage and onSizeChanged.
     * Page turns pass false.
     */
    public abstract void setCurrentPage(IssuePage page, boolean force);

    // --- state and settings ---

    public void setCurrentPage(IssuePage page) {
        setCurrentPage(page, false);
    }

    public RenderListener getListener() {
        return listener;
    }

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    public void setReadingMapListener(ReadingMapListener listener) {
        this.readingMapListener = listener;
    }

    public void setController(ImageLoader controller) {
        this.controller = controller;
    }

    public void setPdf(boolean pdf) {
        this.isPdf = pdf;
    }

    public void setRightToLeftOrientation(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    /** Pads the content below the action bar and the status bar. */
    public void setPaddingTop(int actionBarHeight, int statusBarHeight) {
        // Only the top padding changes. getViewHeight, clampScrollY, the glows and the tap and
        // pinch focus points all account for it: 56 + 24, for example, puts the content 80 px
        // down.
        setPadding(getPaddingLeft(), actionBarHeight + statusBarHeight, getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setFitsSystemWindows(boolean fitSystemWindows) {
        super.setFitsSystemWindows(fitSystemWindows);
        this.fitsSystemWindows = fitSystemWindows;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        pageBackgroundColor = color;
    }

    public NewspaperRenderView getNewspaperRenderView() {
        // Throws ClassCastException if the parent is any other type.
        return (NewspaperRenderView) getParent();
    }

    /**
     * Content width without padding: a 1080 px wide view with 16 px padding on each side gives
     * 1048.
     */
    public int getViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public boolean isFlipEnabled() {
        return flipEnabled;
    }

    /** True in fit-to-width mode, or when the page is zoomed wider than the view. */
    public boolean isFitToWidth() {
        OverlayHost box = getDisplayBox();
        return fitMode || (box != null && box.canZoomTo(zoom));
    }

    /**
     * Empty slots are skipped, whether the layer is null or has no pageData, so a box holding only
     * empty slots counts as ready. A null box or a null overlay array counts as not ready.
     */
    public boolean isPageReady() {
        OverlayHost box = getDisplayBox();
        if (box == null || box.getOverlays() == null)
            return false;

        for (PageOverlayLayer layer : box.getOverlays()) {
            if (layer != null && layer.pageData != null && !layer.isPageReady())
                return false;
        }
        return true;
    }

    public boolean isIdle() {
        Animation animation = getAnimation();
        // An attached animation that has ended still counts as idle.
        return !isScaling && (animation == null || animation.hasEnded());
    }

    public boolean canInteract() {
        return isEnabled() && currentPage != null;
    }

    public boolean canHandleEvents() {
        return isIdle();
    }

    public boolean isPageEventEnabled() {
        return isEnabled();
    }

    /** The placeholder page before the first page of the issue. */
    public IssuePage getPage0() {
        if (currentPage == null || currentPage.layout == null || currentPage.layout.getPages() == null
                || currentPage.layout.getPages().isEmpty())
            return null;

        // Returns null when there is no page or the layout has no pages. Otherwise it returns a
        // PageNavItem numbered 0 that borrows the first page's bounds, so it has the same size as
        // that page.
        IssuePage first = currentPage.layout.getPages().get(0);
        return new PageNavItem(0, currentPage.layout, first.bounds);
    }

    /** The placeholder page after the last page of the issue. */
    public IssuePage getPageNPlus1() {
        if (currentPage == null || currentPage.layout == null || currentPage.layout.getPages() == null
                || currentPage.layout.getPages().isEmpty())
            return null;

        List<IssuePage> pages = currentPage.layout.getPages();
        IssuePage last = pages.get(pages.size() - 1);
        // Numbered size + 1: with 24 pages the item is numbered 25 and borrows the bounds of the
        // 24th page.
        return new PageNavItem(pages.size() + 1, currentPage.layout, last.bounds);
    }

    public RenderViewState getRenderViewState() {
        RenderViewState state = new RenderViewState();
        // The state keeps a reference to the page object, not a copy. restoreState relies on this
        // identity.
        state.pageData = currentPage;
        state.zoom = zoom;
        state.scrollX = scrollX;
        state.scrollY = scrollY;
        state.fitMode = fitMode;
        return state;
    }

    public void restoreState(RenderViewState state) {
        // Restores only when the snapshot holds the very same page object as currentPage. After a
        // page change, or with an equal but distinct page object, the call does nothing.
        if (state == null || state.pageData == null || state.pageData != currentPage)
            return;

        fitMode = state.fitMode;
        zoom = state.zoom;
        scrollX = state.scrollX;
        scrollY = state.scrollY;
        postInvalidate();
    }

    // --- layout helpers ---

    /** Top margin that centres a page shorter than the view, or 0. */
    public float computeVerticalPadding(IssuePage page, float scale) {
        if (page == null || page.bounds == null)
            return 0;

        float pageHeight = page.bounds.height * scale;
        int viewHeight = getViewHeight();
        // A page 1000 tall at scale 0.5 is 500 px high, so in an 800 px content area the margin is
        // (800 - 500) / 2 = 150. A page 900 px high gives 0.
        return pageHeight < viewHeight ? (viewHeight - pageHeight) / 2 : 0;
    }

    /** Rounds the rect out to whole tiles. */
    public Rect expandToTiles(Rect rect) {
        // Rounds left and top down and right and bottom up, so the result always covers the input:
        // (100, 300, 600, 520) becomes (0, 256, 768, 768). Negative values round away from zero,
        // so -10 becomes -256.
        int left = (int) Math.floor((float) rect.left / TILE_SIZE) * TILE_SIZE;
        int top = (int) Math.floor((float) rect.top / TILE_SIZE) * TILE_SIZE;
        int right = (int) Math.ceil((float) rect.right / TILE_SIZE) * TILE_SIZE;
        int bottom = (int) Math.ceil((float) rect.bottom / TILE_SIZE) * TILE_SIZE;
        return new Rect(left, top, right, bottom);
    }

    public PageOverlayLayer createPageSlot() {
        // The layers are inner classes, so each one belongs to this view and puts its background
        // work into this view's disposables.
        return isPdf ? new PdfPageView() : new BitmapPageView();
    }

    /** x of the next page: right of the current one, or left of it in right-to-left issues. */
    public float getSiblingNextX() {
        // Left to right, the next page starts at scrollX plus current.getViewCount() plus the gap:
        // 0 + 1000 + 48 gives 1048. Right to left, it sits a gap to the left of scrollX, shifted
        // further by next.pageIndexOf at the next box's fit offset. The box this branch reads must
        // not be null.
        OverlayHost current = getDisplayBox();
        OverlayHost next = getSiblingBoxNext();
        if (rightToLeft)
            return scrollX - PAGE_GAP - next.pageIndexOf(next.getOffset(fitMode));
        return scrollX + current.getViewCount() + PAGE_GAP;
    }

    /** x of the previous page: left of the current one, or right of it in right-to-left issues. */
    public float getSiblingPrevX() {
        OverlayHost current = getDisplayBox();
        OverlayHost prev = getSiblingBoxPrev();
        if (rightToLeft)
            return scrollX + current.getViewCount() + PAGE_GAP;
        // Mirror of getSiblingNextX: right to left, the previous page follows the current page on
        // the right; otherwise it lies a gap to the left.
        return scrollX - PAGE_GAP - prev.pageIndexOf(prev.getOffset(fitMode));
    }

    // --- scrolling and zoom ---

    /** Stops a running scroll animation, leaving the scroll where it is. */
    public void updateScrollState() {
        // Called on every finger down, so a touch stops a running BounceAnimation wherever it is.
        // The scroll is not moved to the animation's end value.
        Animation animation = getAnimation();
        if (animation != null) {
            animation.cancel();
            clearAnimation();
        }
    }

    /** Keeps scrollY inside the page: no gap above it, none below a page taller than the view. */
    public void clampScrollY() {
        OverlayHost box = getDisplayBox();
        if (box == null)
            return;

        // minY is 0 when box.pageIndexAt(zoom) fits in the view, and negative otherwise. A view
        // 800 high and a value of 2000 give -1200, so scrollY stays within [-1200, 0].
        float minY = Math.min(0, getViewHeight() - box.pageIndexAt(zoom));
        if (scrollY > 0)
            scrollY = 0;
        if (scrollY < minY)
            scrollY = minY;
    }

    public void fitPageToView() {
        OverlayHost box = getDisplayBox();
        if (box == null)
            return;

        // zoom comes from the box's offset for the current fit mode and scrollX from box.pageAt at
        // that zoom. The page's top is placed at the top of the content area.
        zoom = box.getOffset(fitMode);
        scrollX = box.pageAt(zoom);
        scrollY = 0;
        postInvalidate();
    }

    public void reloadPage() {
        if (currentPage != null)
            setCurrentPage(currentPage, true);
    }

    public void scrollToNextPage(int duration) {
        // The target is the first slot with a page in the next box. If there is no such page,
        // because the box is null or all its slots are empty, the end glow is shown instead of
        // turning the page.
        IssuePage page = firstPageOf(getSiblingBoxNext());
        if (page == null) {
            onLastPageReached();
            return;
        }
        setCurrentPage(page, false);
    }

    public void scrollToPrevPage(int duration) {
        IssuePage page = firstPageOf(getSiblingBoxPrev());
        if (page == null) {
            onFirstPageReached();
            return;
        }
        setCurrentPage(page, false);
    }

    private static IssuePage firstPageOf(OverlayHost box) {
        if (box == null || box.getOverlays() == null)
            return null;

        // Slots are checked in order, skipping null layers and layers without page data.
        for (PageOverlayLayer layer : box.getOverlays()) {
            if (layer != null && layer.pageData != null)
                return layer.pageData;
        }
        return null;
    }

    public void onFirstPageReached() {
        // The glow appears on the side the reader is pushing toward: the left side normally, the
        // right side in right-to-left issues. It stays until settleScroll clears it.
        if (rightToLeft)
            showRightGlow = true;
        else
            showLeftGlow = true;
        postInvalidate();
    }

    public void onLastPageReached() {
        if (rightToLeft)
            showLeftGlow = true;
        else
            showRightGlow = true;
        postInvalidate();
    }

    public void startBottomGlow() {
        showBottomGlow = true;
        postInvalidate();
    }

    public void stopTopGlow() {
        showTopGlow = false;
        postInvalidate();
    }

    /** Ends a drag: the scroll stays in the page and a page narrower than the view slides back. */
    public void settleScroll() {
        OverlayHost box = getDisplayBox();
        if (box == null)
            return;

        // Runs on every finger lift or cancel. scrollY is clamped immediately, while scrollX may
        // be animated back over 250 ms.
        clampScrollY();
        // When canZoomTo(zoom) is true, scrollX stays where the drag left it, so a zoomed page can
        // be panned sideways.
        if (!box.canZoomTo(zoom)) {
            float target = box.pageAt(zoom);
            // No animation starts when scrollX is already in place, so isIdle stays true.
            if (scrollX != target)
                startAnimation(new BounceAnimation(scrollX, target));
        }

        showTopGlow = false;
        showBottomGlow = false;
        showLeftGlow = false;
        showRightGlow = false;
        postInvalidate();

        // The reading map listener is told after every settle, whether or not anything moved.
        if (readingMapListener != null)
            readingMapListener.onReadingMapChanged();
    }

    /** Double tap: switches between fit-to-page and fit-to-width around the tapped point. */
    public boolean dispatchTap(OverlayHost box, boolean fitWidth, Object unused, float x, float y, Object unused2) {
        // Returns false and does nothing without a box or a page.
        if (box == null || currentPage == null)
            return false;

        float oldZoom = zoom;
        // onFitModeChanged runs before box.getOffset is read, so the new zoom reflects the flipped
        // mode.
        fitMode = !fitWidth;
        onFitModeChanged(fitMode);
        zoom = box.getOffset(fitMode);

        // Keeps the tapped point still. With x 500, scrollX 100 and zoom going from 1 to 2,
        // scrollX becomes 500 - 400 * 2 = -300, so the page point under x stays under x. A page
        // that does not fill the width goes to box.pageAt(zoom) instead.
        scrollX = box.canZoomTo(zoom) ? x - (x - scrollX) * zoom / oldZoom : box.pageAt(zoom);
        // Works the same way for y, but measured below the top padding, because scrollY is
        // relative to the content area while y is a view coordinate.
        scrollY = y - (y - scrollY - getPaddingTop()) * zoom / oldZoom - getPaddingTop();
        clampScrollY();

        if (listener != null)
            listener.onZoomChanged(zoom);
        postInvalidate();
        return true;
    }

    /**
     * Single tap at (x, y) on the layer's page at the current zoom: a highlighted item under it is
     * delivered after the double-tap timeout, otherwise the page counts as selected.
     */
    public boolean handleTap(PageOverlayLayer layer, float x, float y, boolean tapMode, boolean insidePage) {
        if (layer == null || layer.pageData == null)
            return false;

        if (insidePage && layer.items != null) {
            // x and y are divided by zoom, so they must already be relative to the page origin.
            // Item bounds are tested in unscaled page units: a tap at (300, 600) at zoom 2 tests
            // (150, 300).
            float px = x / zoom;
            float py = y / zoom;
            for (HighlightBox box : layer.items) {
                RectF bounds = box.getBounds();
                if (bounds != null && bounds.contains(px, py)) {
                    // selectedItem is set now so the press shows at once, and the item's tag is
                    // delivered after the double-tap timeout. Where boxes overlap, the first box
                    // in the list wins.
                    layer.selectedItem = box;
                    postInvalidate();
                    postDelayed(new DelayedHighlightTask(this, box.tag), ViewConfiguration.getDoubleTapTimeout());
                    return true;
                }
            }
        }

        // A tap outside every box, or outside the page, selects the page. The method returns true
        // for any layer that has page data.
        if (listener != null)
            listener.onPageSelected(layer.pageData);
        return true;
    }

    /** Long press at (x, y) in page coordinates: highlights the article there. */
    public void dispatchArticleTap(MotionEvent event, IssuePage page, float x, float y) {
        // findAreaAt works in page coordinates. A press on no article changes nothing and notifies
        // no listener.
        Article article = page.findAreaAt(x, y);
        if (article == null)
            return;

        highlightedArticle = article;
        highlightArticle = true;
        postInvalidate();

        // The listener receives a null locator, the raw screen point and the press duration in ms,
        // computed as event time minus down time.
        if (listener != null)
            listener.onArticleTapped(null, new PointF(event.getRawX(), event.getRawY()),
                    (int) (event.getEventTime() - event.getDownTime()));
    }

    public void zoomToHighlight(Article article) {
        if (article == null)
            return;

        // Switches page first when the article's frame is a different page. A null frame keeps the
        // current page.
        if (article.frame != null && article.frame != currentPage)
            setCurrentPage(article.frame, false);

        highlightedArticle = article;
        highlightArticle = true;
        postInvalidate();
    }

    public void clearHighlight() {
        highlightedArticle = null;
        highlightArticle = false;
        postInvalidate();
    }

    /** Turns the highlight of the given article on, or off again (as while a menu covers the page). */
    public void setHighlightCurrentArticle(boolean highlight, Article article) {
        highlightedArticle = highlight ? article : null;
        highlightArticle = highlight;
        postInvalidate();
    }

    /** Long press; the page views map it onto a page and an article. */
    public void onLongPressed(MotionEvent event) {
    }

    // --- drawing ---

    /** Draws the highlighted article's boxes, with the page origin at (x, y) and scale z. */
    public void drawHighlights(Canvas canvas, float x, float y, float z) {
        if (highlightedArticle == null)
            return;

        // Each box is scaled by z and then shifted by (x, y), matching how the layers place the
        // page. A box from 10 to 20 at z 2 with x 100 is drawn from 120 to 140.
        for (PageRect box : highlightedArticle.boxes) {
            RectF rect = box.toRectF(z);
            rect.offset(x, y);
            canvas.drawRect(rect, highlightPaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Only the glows are drawn here. The top and side glows start below the top padding; the
        // bottom glow spans the full width at the bottom edge.
        if (showTopGlow)
            canvas.drawRect(0, getPaddingTop(), width, getPaddingTop() + GLOW_SIZE, glowPaint);
        if (showBottomGlow)
            canvas.drawRect(0, height - GLOW_SIZE, width, height, glowPaint);
        if (showLeftGlow)
            canvas.drawRect(0, getPaddingTop(), GLOW_SIZE, height, glowPaint);
        if (showRightGlow)
            canvas.drawRect(width - GLOW_SIZE, getPaddingTop(), width, height, glowPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before a page is set there is nothing to lay out. After that, a resize or rotation
        // reruns the layout and sets the same page again with force.
        if (currentPage != null) {
            onLayoutChanged();
            setCurrentPage(currentPage, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear disposes the current subscriptions but leaves the composite usable, so later work
        // can still be added to it.
        disposables.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        lastKeyEvent = event;
        return super.dispatchKeyEvent(event);
    }

    // --- cache ---

    /** Rendered pages and tiles of the current issue are kept here. */
    public static File cacheDirOf(BaseRenderView view) {
        File dir = new File(view.getContext().getCacheDir(), "render");
        // With no page or no issue, the shared render folder is returned. Otherwise each issue key
        // gets its own subfolder, so pages from different issues are kept apart. The folder is not
        // created here.
        if (view.currentPage != null && view.currentPage.layout != null && view.currentPage.layout.getIssue() != null)
            dir = new File(dir, String.valueOf(view.currentPage.layout.getIssue().issueKey));
        return dir;
    }

    /** Writes a copy of the bitmap in the background; the caller keeps its bitmap. */
    public static void saveBitmapToCache(BaseRenderView view, Bitmap bitmap, File file) {
        // The copy is immutable and belongs to the save job, so the caller may reuse or recycle
        // its own bitmap. If the copy fails and returns null, nothing is saved and nothing is
        // reported.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
        if (copy == null)
            return;

        view.disposables.add(Completable.create(new BitmapSaver(view, file, copy))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, Throwable::printStackTrace));
    }

    // --- nested types ---

    public interface RenderListener {
        void onArticleTapped(IssueLocator link, PointF origin, int time);

        void onReset();

        void onZoomChanged(float newZoom);

        void onArticleHighlighted(IssueLocator link);

        void onNavigate(PageOverlayLayer pageDisplay, boolean portrait, boolean first, boolean last, boolean animate);

        void onPageChanged(IssuePage page);

        void onSearchResultTapped(Object link);

        void onPageSelected(IssuePage page);
    }

    public interface ReadingMapListener {
        void onReadingMapChanged();
    }

    /** What a rotation or a switch between single and double pages keeps. */
    public static class RenderViewState {
        public IssuePage pageData;
        public float zoom;
        public float scrollX;
        public float scrollY;
        public boolean fitMode;
    }

    /** One square of a rendered page, in page pixels at the request's zoom. */
    public static class Tile {
        public final Rect rect;
        /**
         * Written by the render thread and read by drawOverlay on the main thread, hence volatile.
         * It stays null until the tile is rendered.
         */
        public volatile Bitmap bitmap;

        public Tile(Rect rect) {
            this.rect = rect;
        }
    }

    /** A part of one page at one zoom, split into tiles. */
    public static class TileRequest {
        public final int pageIndex;
        public final Rect tileRect;
        public final float zoom;
        public final List<Tile> tiles = new ArrayList<>();

        public TileRequest(int pageIndex, Rect tileRect, float zoom) {
            this.pageIndex = pageIndex;
            this.tileRect = tileRect;
            this.zoom = zoom;

            // Tiles cover tileRect row by row in TILE_SIZE squares: (0, 256, 768, 768) gives 3
            // columns by 2 rows, which is 6 tiles. If tileRect is not aligned to the grid, the
            // last tiles extend past it; expandToTiles produces aligned rects.
            for (int top = tileRect.top; top < tileRect.bottom; top += TILE_SIZE) {
                for (int left = tileRect.left; left < tileRect.right; left += TILE_SIZE) {
                    tiles.add(new Tile(new Rect(left, top, left + TILE_SIZE, top + TILE_SIZE)));
                }
            }
        }

        /**
         * True while any tile is unrendered or recycled. An empty tile list gives false.
         */
        public boolean hasMissingBitmap() {
            for (Tile tile : tiles) {
                if (tile.bitmap == null || tile.bitmap.isRecycled())
                    return true;
            }
            return false;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof TileRequest))
                return false;
            TileRequest other = (TileRequest) o;
            // Equality uses page, zoom and rect, not the tiles, so drawOverlay queues a new
            // request only when the visible tile area or the zoom changes. Zoom is compared
            // exactly, so every pinch step produces a new request.
            return pageIndex == other.pageIndex && zoom == other.zoom && Objects.equals(tileRect, other.tileRect);
        }

        @Override
        public int hashCode() {
            return Objects.hash(pageIndex, tileRect, zoom);
        }
    }

    /** Slides scrollX from one value to another. */
    public class BounceAnimation extends Animation {
        public final float start;
        public final float end;

        public BounceAnimation(float start, float end) {
            this.start = start;
            this.end = end;
            setDuration(250);
            setInterpolator(new DecelerateInterpolator());
        }

        @Override
        public void applyTransformation(float time, Transformation transformation) {
            // time has already passed through the decelerating interpolator. Going from 100 to 0,
            // at half the duration time is 0.75 and scrollX is 25.
            scrollX = start + (end - start) * time;
            postInvalidate();
        }
    }

    /** Drags scroll the page, flings turn it, a long press goes to onLongPressed. */
    public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            updateScrollState();
            // Returning true is what makes GestureDetector go on to deliver scroll and fling
            // events for this gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isScaling || currentPage == null)
                return false;

            lastDx = -distanceX;
            // The distances are the previous position minus the new one, so subtracting them moves
            // the page with the finger.
            scrollX -= distanceX;
            scrollY -= distanceY;
            clampScrollY();
            // Called for its effect on the drag; its result is not used here.
            isSwipeEnabled();
            postInvalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            OverlayHost box = getDisplayBox();
            // Flings do not turn the page during a pinch, when the page fills the width (it pans
            // instead), or when the fling is more vertical than horizontal.
            if (isScaling || box == null || box.canZoomTo(zoom) || Math.abs(velocityX) < Math.abs(velocityY))
                return false;

            // Left to right, a leftward fling (negative velocity) goes to the next page. Right to
            // left, the test is reversed, so a rightward fling goes to the next page.
            if ((velocityX < 0) != rightToLeft)
                scrollToNextPage(0);
            else
                scrollToPrevPage(0);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongPressed(e);
        }
    }

    /** Pinch zoom around the focus point, between fit-to-page and four times fit-to-width. */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // A pinch starts only when there is a box and a page. Returning false makes the
            // detector ignore this gesture.
            isScaling = getDisplayBox() != null && currentPage != null;
            return isScaling;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            OverlayHost box = getDisplayBox();
            // Zoom ranges from the smaller fit offset to four times the larger one: offsets of 0.5
            // and 0.8 allow 0.5 to 3.2.
            float min = Math.min(box.getOffset(false), box.getOffset(true));
            float max = Math.max(box.getOffset(false), box.getOffset(true)) * 4;
            float newZoom = Math.max(min, Math.min(max, zoom * detector.getScaleFactor()));

            float fx = detector.getFocusX();
            float fy = detector.getFocusY() - getPaddingTop();
            // Keeps the focus point still, as dispatchTap does, with fy measured below the top
            // padding. The old zoom is still in the field here, which the formula needs.
            scrollX = fx - (fx - scrollX) * newZoom / zoom;
            scrollY = fy - (fy - scrollY) * newZoom / zoom;
            zoom = newZoom;
            clampScrollY();
            postInvalidate();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isScaling = false;
            // The listener hears once per pinch, at its end, not at every step.
            if (listener != null)
                listener.onZoomChanged(zoom);
        }
    }

    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The scale detector sees every event first so it can set isScaling before the gesture
            // detector is consulted.
            if (scaleDetector != null)
                scaleDetector.onTouchEvent(event);
            if (gestureDetector != null && !isScaling)
                gestureDetector.onTouchEvent(event);

            int action = event.getActionMasked();
            // This runs after both detectors, so any page turn from a fling has already happened
            // before the settle. Returning true keeps the view receiving the rest of the gesture.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                settleScroll();
            return true;
        }
    }

    /** Holds the cell listener through which page cells ask for a redraw. */
    public class PageRenderer {
        public class CellListenerImpl implements PageCellManager.CellListener {
            public BaseRenderView getRenderView() {
                // Gives page cells access to the enclosing render view.
                return BaseRenderView.this;
            }
        }
    }

    /** A PDF page: a whole-page image at the fit zoom, sharper tiles when zoomed in. */
    public class PdfPageView extends PageOverlayLayer {
        public final BaseRenderView renderView = BaseRenderView.this;
        /**
         * The tile set being shown. drawOverlay replaces it on the main thread while the render
         * thread reads it, hence volatile.
         */
        public volatile TileRequest currentRequest;
        public volatile TileRequest previousRequest;
        public volatile TileRequest pendingRequest;
        public FlowableEmitter<Boolean> currentEmitter;
        public Bitmap pageBitmap;
        public final PublishSubject<TileRequest> tileRequests = PublishSubject.create();

        public PdfPageView() {
            // Tile requests are handled one at a time, in order, on RxJava's single shared thread.
            // The subscription is held in the view's disposables.
            disposables.add(tileRequests.observeOn(Schedulers.single())
                    .subscribe(new TileRenderConsumer(this), new RenderErrorLogger(this)));
        }

        /** The request is for this layer's page and its subscriber still listens. */
        public boolean isRequestCurrent(TileRequest request, FlowableEmitter<Boolean> emitter) {
            // A null emitter counts as still listening. A request whose pageIndex differs from
            // this layer's page number is stale.
            return (emitter == null || !emitter.isCancelled()) && pageData != null && pageData.pageNumber == request.pageIndex;
        }

        /** Loads the whole page at the request's zoom, from the disk cache, a preview or the PDF. */
        @Override
        public void handleTap(TileRequest request) {
            // switchMap on a one-item Flowable maps this single request. Loading runs on the io
            // scheduler, and a redraw is posted on the main thread for each item the mapper emits.
            disposables.add(Flowable.just(request)
                    .switchMap(new TileLoaderMapper(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(done -> postInvalidate(), new RenderErrorLogger(this)));
        }

        /** Renders the whole page into bitmap and keeps a copy in file. */
        public static boolean renderPdfPage(PdfPageView view, FlowableEmitter<Boolean> emitter, TileRequest request, Bitmap bitmap, File file) {
            PdfDocument document = view.renderView.controller.openDocument(request.pageIndex, true);
            // A missing or released document, or a cancelled subscriber, ends the call without
            // rendering.
            if (document == null || document.isReleased() || emitter.isCancelled())
                return false;

            // Renders from the page's top-left corner into the whole bitmap, at request.zoom on
            // both axes, over the view's background colour.
            boolean rendered = document.renderPageSliceToBitmapWithBackground(bitmap, request.pageIndex, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), request.zoom, request.zoom, view.renderView.pageBackgroundColor);
            if (rendered)
                saveBitmapToCache(view.renderView, bitmap, file);
            // A cancellation during rendering returns false even though the cache file is still
            // written.
            return rendered && !emitter.isCancelled();
        }

        /** Makes bitmap this page's image at the request's size; the caller keeps its bitmap. */
        public static Boolean renderTile(PdfPageView view, FlowableEmitter<Boolean> emitter, TileRequest request, Bitmap bitmap) {
            if (emitter.isCancelled() || view.pageData == null)
                return false;

            RectF pageRect = view.pageData.bounds.toRectF(request.zoom);
            // Each size is at least 1 px because createScaledBitmap rejects zero sizes. A 1000 x
            // 1400 page at zoom 0.5 gives 500 x 700.
            int width = Math.max(1, (int) pageRect.width());
            int height = Math.max(1, (int) pageRect.height());
            Bitmap image = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap may return the source itself when the size already matches, so
            // the source is copied; the layer therefore never holds the caller's bitmap.
            if (image == bitmap)
                image = bitmap.copy(bitmap.getConfig(), false);

            Bitmap old = view.cachedBitmap;
            view.cachedBitmap = image;
            // scale records the zoom of the whole-page image. drawOverlay asks for tiles only when
            // drawing above it.
            view.scale = request.zoom;
            if (old != null && old != image)
                old.recycle();
            return true;
        }

        /** Cuts tile's square out of pageBitmap, which holds tileRect of a width x height page. */
        public Bitmap cropTile(Tile tile, Bitmap pageBitmap, Rect tileRect, int width, int height) {
            Rect part = new Rect(tile.rect);
            // Example: tile (512, 512, 768, 768), a 600 x 700 page and tileRect (256, 256, 768,
            // 768). Clipping gives (512, 512, 600, 700), and the shift by tileRect's corner gives
            // (256, 256, 344, 444), an 88 x 188 crop.
            if (!part.intersect(0, 0, width, height) || !part.intersect(tileRect))
                return null;

            part.offset(-tileRect.left, -tileRect.top);
            if (!part.intersect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight()))
                return null;

            try {
                // Returns null both for no overlap and for OutOfMemoryError.
                return Bitmap.createBitmap(pageBitmap, part.left, part.top, part.width(), part.height());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public boolean isPageReady() {
            Bitmap bitmap = cachedBitmap;
            // The page is ready once the whole-page image exists; tiles are not required.
            return bitmap != null && !bitmap.isRecycled();
        }

        @Override
        public BaseReaderActivity getActivity() {
            Context context = getContext();
            return context instanceof BaseReaderActivity ? (BaseReaderActivity) context : null;
        }

        @Override
        public void drawOverlay(Canvas canvas, float pageScale, float x, float y, boolean isMain) {
            if (pageData == null)
                return;

            RectF pageRect = pageData.bounds.toRectF(pageScale);
            // The whole-page image is stretched to the page's size at pageScale, so it shows at
            // any zoom, blurred when enlarged.
            RectF target = new RectF(x, y, x + pageRect.width(), y + pageRect.height());
            Bitmap bitmap = cachedBitmap;
            if (bitmap != null && !bitmap.isRecycled())
                canvas.drawBitmap(bitmap, null, target, null);

            if (isMain) {
                TileRequest request = currentRequest;
                // Tiles are drawn only when they were made for exactly this scale, so during a
                // pinch the stretched page image shows instead.
                if (request != null && request.zoom == pageScale) {
                    for (Tile tile : request.tiles) {
                        Bitmap tileBitmap = tile.bitmap;
                        if (tileBitmap != null && !tileBitmap.isRecycled())
                            canvas.drawBitmap(tileBitmap, x + tile.rect.left, y + tile.rect.top, null);
                    }
                }

                // Sharper tiles of the visible part when zoomed past the whole-page image.
                if (pageScale > scale) {
                    // The visible area in page pixels is the view rect shifted by the page origin,
                    // starting below the top padding. With the page at (-300, -100), 80 px padding
                    // and a 1080 x 1920 view it is (300, 180, 1380, 2020) before being clipped to
                    // the page.
                    Rect visible = new Rect((int) -x, (int) (getPaddingTop() - y), (int) (getWidth() - x), (int) (getHeight() - y));
                    if (visible.intersect(0, 0, (int) pageRect.width(), (int) pageRect.height())) {
                        TileRequest next = new TileRequest(pageData.pageNumber, expandToTiles(visible), pageScale);
                        // If the area and zoom match the current request, nothing is queued, so
                        // repeated redraws add no work.
                        if (!next.equals(currentRequest)) {
                            currentRequest = next;
                            tileRequests.onNext(next);
                        }
                    }
                }

                // Items are drawn only on the main page.
                drawItems(items, canvas, x, y, pageScale, 1.0f, rects);
            }
        }

        @Override
        public void release() {
            // With no current request, old tiles are no longer drawn, and the next draw above the
            // image's zoom queues new tiles.
            currentRequest = null;
            previousRequest = null;
            super.release();
        }
    }

    /** A page without PDF: its background image cut into a 3 x 3 grid. */
    public class BitmapPageView extends PageOverlayLayer {
        public final BaseRenderView renderView = BaseRenderView.this;
        /**
         * Filled with a 3 x 3 grid off the main thread. It is volatile so drawOverlay sees it once
         * it is set, and isPageReady depends only on it being non-null.
         */
        public volatile Bitmap[][] tiles;
        public int tileWidth;
        public int tileHeight;

        @Override
        public void handleTap(TileRequest request) {
            if (pageData == null)
                return;

            // The grid does not depend on the request's area or zoom. The view is redrawn when the
            // split completes, and errors are printed.
            disposables.add(Completable.create(new TileSplitter(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InvalidateAction(this), Throwable::printStackTrace));
        }

        @Override
        public boolean isPageReady() {
            return tiles != null;
        }

        @Override
        public BaseReaderActivity getActivity() {
            Context context = getContext();
            return context instanceof BaseReaderActivity ? (BaseReaderActivity) context : null;
        }

        @Override
        public void drawOverlay(Canvas canvas, float pageScale, float x, float y, boolean isMain) {
            if (pageData == null)
                return;

            Bitmap[][] grid = tiles;
            if (grid != null && tileWidth > 0 && tileHeight > 0) {
                RectF pageRect = pageData.bounds.toRectF(pageScale);
                // Each cell is stretched to a third of the page at pageScale, whatever its pixel
                // size: a 900 x 1200 page at scale 1 gives 300 x 400 cells.
                float cellWidth = pageRect.width() / 3;
                float cellHeight = pageRect.height() / 3;
                for (int row = 0; row < 3; row++) {
                    for (int col = 0; col < 3; col++) {
                        Bitmap cell = grid[row][col];
                        if (cell != null && !cell.isRecycled()) {
                            RectF target = new RectF(x + col * cellWidth, y + row * cellHeight,
                                    x + (col + 1) * cellWidth, y + (row + 1) * cellHeight);
                            canvas.drawBitmap(cell, null, target, null);
                        }
                    }
                }
            }

            if (isMain)
                drawItems(items, canvas, x, y, pageScale, 1.0f, rects);
        }

        @Override
        public void release() {
            Bitmap[][] grid = tiles;
            // The field is cleared before the bitmaps are recycled, so a later draw reads null
            // rather than recycled cells. drawOverlay also skips recycled cells.
            tiles = null;
            if (grid != null) {
                for (Bitmap[] row : grid) {
                    for (Bitmap cell : row) {
                        if (cell != null)
                            cell.recycle();
                    }
                }
            }
            super.release();
        }
    }
}
