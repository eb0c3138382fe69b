/*
 * Shows one issue page at a time, with the previous and next pages kept loaded in three PageSlot
 * objects so a horizontal drag can bring a neighbour into view. Each PageSlot wraps a
 * PageOverlayLayer and derives its base scale and pixel size from the page bounds and the view
 * size. loadPage hands a page to a slot and requests its tiles. setCurrentPage fills the current
 * slot and then the neighbours; isSwipeEnabled rotates the three slots once the scroll passes a
 * threshold, and refreshLayout then rebuilds the new current page. The fit-to-width choice is
 * stored per issue in shared preferences, and taps and long presses are mapped from screen to page
 * coordinates.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.di.AppContainer;
import app.issue.layout.IssuePage;
import app.nav.Navigator;
import app.pageview.render.OverlayHost;
import app.pageview.render.PageOverlayLayer;
import app.readingmap.model.ReadingMapIssueEntry;
import app.view.util.AppUtils;

import java.lang.ref.WeakReference;

public class SinglePageNewspaperView extends BaseRenderView {

    /**
     * Slot drawn at scrollX; nextBox and prevBox hold the neighbours drawn beside it and trade
     * places with it on a swipe.
     */
    public PageSlot currentBox;
    public PageSlot nextBox;
    public PageSlot prevBox;

    /**
     * Size queries come from renderer.pageData.bounds at a given zoom and return 0 while no page
     * is loaded, which callers use to recognise an empty slot.
     */
    public class PageSlot implements OverlayHost {

        public final PageOverlayLayer renderer;
        public float fitScale;
        public float widthScale;

        public PageSlot() {
            renderer = createPageSlot();
        }

        @Override
        public void updateLayout() {
            fitScale = 0;

            float height = getViewHeight();
            float width = getViewWidth();

            if (renderer.pageData != null) {
                fitScale = height / renderer.pageData.bounds.height;
            }

            // pageIndexOf(1) is the page width in pixels at scale 1, so widthScale is the scale at
            // which the page exactly fills the view width.
            widthScale = width / pageIndexOf(1);

            // Example: a 1000x2000 view and a 500x800 page give a height scale of 2.5 and a width
            // scale of 2, so fitScale becomes 2 and the whole page fits; in a landscape view the
            // width scale is used even if the page then overflows vertically.
            if (fitScale > widthScale || height < width) {
                fitScale = widthScale;
            }
        }

        @Override
        public void resetZoom() {
            // The renderer gets only a weak reference to the view, so the polling it starts does
            // not keep the view reachable; the returned handle is kept in disposables.
            disposables.add(renderer.startPolling(new WeakReference<>(SinglePageNewspaperView.this)));
        }

        @Override
        public int getCurrentPage() {
            // Horizontal margin at the view's current zoom, used as the scrollX that centres the
            // page.
            return pageAt(zoom);
        }

        @Override
        public float getZoom() {
            return fitScale;
        }

        @Override
        public float getMinZoom() {
            return widthScale;
        }

        // Horizontal margin that centres the page, or 0 when it is wider than the view.
        @Override
        public int pageAt(float z) {
            return !canZoomTo(z) ? (getViewWidth() - pageIndexOf(z)) / 2 : 0;
        }

        @Override
        public boolean canZoomTo(float z) {
            // True only when z is above the width scale, so the page is wider than the view; a
            // zero z or an unset widthScale counts as not zoomable. Example: with widthScale 2, z
            // 2.5 qualifies and z 2 does not.
            return z != 0 && widthScale != 0 && z > widthScale;
        }

        @Override
        public boolean isZoomed() {
            return renderer.pageData.isLastPage();
        }

        @Override
        public int getViewCount() {
            // Page width in pixels at the view's current zoom; 0 for an empty slot, which lets
            // onDraw and isSwipeEnabled skip missing neighbours.
            return pageIndexOf(zoom);
        }

        @Override
        public boolean isScrolling() {
            return renderer.pageData.isFirstPage();
        }

        @Override
        public float getOffset(boolean fitMode) {
            // Base scale used when the slot is shown: widthScale when fitMode is true, otherwise
            // fitScale.
            return fitMode ? widthScale : fitScale;
        }

        @Override
        public int pageIndexAt(float z) {
            if (renderer.pageData == null)
                return 0;

            return (int) renderer.pageData.bounds.toRectF(z).height();
        }

        @Override
        public void invalidateLayout() {
            renderer.buildPendingTasks();
        }

        @Override
        public int pageIndexOf(float z) {
            if (renderer.pageData == null)
                return 0;

            return (int) renderer.pageData.bounds.toRectF(z).width();
        }

        @Override
        public int getSpreadHeight() {
            return pageIndexAt(zoom);
        }

        @Override
        public boolean hitTest(float x, float y) {
            return true;
        }

        @Override
        public boolean isReady() {
            // Reports the outer view's fit-to-width flag, not any state of the slot.
            return fitMode;
        }

        /**
         * Does nothing when the slot already holds the same page object, unless forceReload is
         * set. The layout is recomputed before the tile request so that getOffset returns the
         * scale for the new bounds. The requested area is the view rectangle widened by
         * expandToTiles, and no request is sent for a null page.
         */
        public static void loadPage(PageSlot slot, IssuePage page, boolean forceReload) {
            if (forceReload || slot.renderer.pageData != page) {
                slot.renderer.setPageData(page);
                slot.updateLayout();
                Rect tileArea = slot.owner().expandToTiles(
                        new Rect(0, 0, slot.owner().getViewWidth(), slot.owner().getViewHeight())
                );
                if (slot.renderer.pageData != null) {
                    slot.renderer.handleTap(new TileRequest(slot.renderer.pageData.pageNumber,
                            tileArea, slot.getOffset(slot.owner().fitMode)));
                }
            }
        }

        /**
         * Placeholder pages and empty slots draw nothing; the loader logo is centred by adding
         * half the page width at the view zoom to cx.
         */
        public void drawPage(Canvas canvas, float cx, float cy, float z, boolean touchable) {
            IssuePage page = renderer.pageData;
            if (page != null && page.isPlaceholder() == false) {
                renderer.drawOverlay(canvas, z, cx, cy, touchable);
                if (controller != null && renderer.isBlocked(controller)) {
                    getNewspaperRenderView().showLogoLoader(renderer.pageData.pageNumber, cx + getViewCount() / 2.0F, renderer.isPageReady(), renderer.isVisibleOn(controller));
                }

                int totalWidth = renderer.getPageWidth(z);
                renderer.drawHandle(canvas, cx, cy, totalWidth, totalWidth, true);
            }
        }

        private SinglePageNewspaperView owner() {
            return SinglePageNewspaperView.this;
        }

        @Override
        public PageOverlayLayer[] getOverlays() {
            // Wraps the slot's one renderer in a single-element array; null only when
            // createPageSlot produced no renderer.
            return renderer != null ? new PageOverlayLayer[]{renderer} : null;
        }
    }

    /**
     * Reads the per-issue flag written by onFitModeChanged; the key embeds the issue cid, and a
     * missing entry means fit-to-width.
     */
    public boolean isFitWidth() {
        if (currentPage == null)
            return false;

        return AppContainer.getInstance().getSettings().mainPrefs
                .getBoolean(String.format("Newspaperview_fitwidth_single_%s", currentPage.layout.getIssue().getCid()), true);
    }

    public SinglePageNewspaperView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Gesture and touch handling is installed as soon as the view is constructed.
        onZoomSettled();
    }

    @Override
    public void onLayoutChanged() {
        // All three slots start without page data, so their widths are 0 until setCurrentPage or
        // the neighbour loaders fill them.
        currentBox = new PageSlot();
        nextBox = new PageSlot();
        prevBox = new PageSlot();
    }

    @Override
    public void onZoomSettled() {
        gestureDetector = new GestureDetector(getContext(), new FlingGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                updateScrollState();

                float paddingTop = computeVerticalPadding(currentPage, zoom);

                // Taps at or above the top padding plus the page's vertical padding lie above the
                // page and are left unhandled.
                if (event.getRawY() <= (getPaddingTop() + paddingTop))
                    return false;

                // On a page that is not ready, a double tap only fits the page to the view and
                // reports the event as unhandled.
                if (!isPageReady()) {
                    fitPageToView();
                    return false;
                }

                return dispatchTap(currentBox, fitMode, null, event.getRawX(), event.getRawY() - paddingTop, null);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (currentPage == null)
                    return false;

                final PageOverlayLayer renderer = currentBox.renderer;

                if (renderer.pageData != null && renderer.pageData.bounds != null) {
                    // x is made relative to the page's left edge by removing the horizontal
                    // scroll.
                    float x = event.getRawX() - scrollX;

                    Rect visibleArea = new Rect();
                    // The visible display frame is read only when the view does not fit system
                    // windows and the window is not laid out fullscreen; otherwise visibleArea
                    // stays empty and its top of 0 leaves y unchanged.
                    if (!fitsSystemWindows &&
                            (Navigator.findActivity(getContext()).getWindow().getDecorView().getSystemUiVisibility() &
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0)

                        Navigator.findActivity(getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleArea);

                    float y = event.getRawY() - visibleArea.top - getPaddingTop() - scrollY -
                            computeVerticalPadding(currentPage, zoom);

                    return handleTap(renderer, x, y, true, true);
                }

                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // An IllegalArgumentException from the platform detector is logged, and the event
                // is reported as unhandled instead of escaping touch dispatch.
                try {
                    return super.onTouchEvent(event);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();

                    return false;
                }
            }
        };
        setOnTouchListener(new TouchListener());
    }

    @Override
    public void setScrollLocked(boolean forceUpdate) {

        // After a forward swipe currentBox is the old nextBox, so a fresh slot is needed here, or
        // loading the next page would overwrite the page now on screen.
        if (nextBox == currentBox)
            nextBox = new PageSlot();

        // With no current page, or on the last page, nextBox is emptied and is filled only when
        // flipping is enabled and the last page is a real page.
        if (currentPage == null || currentPage.isLastPage()) {
            nextBox = new PageSlot();

            if (isFlipEnabled() && currentPage != null && currentPage.isLastPage() && currentPage.isPlaceholder() == false) {
                PageSlot.loadPage(nextBox, getPageNPlus1(), forceUpdate);
            }

            return;
        }

        if (isFlipEnabled() && currentPage.isLastPage()) {
            PageSlot.loadPage(nextBox, getPageNPlus1(), forceUpdate);
        } else {
            PageSlot.loadPage(nextBox, currentPage.getNextPage(), forceUpdate);
        }
    }

    @Override
    public void setFlingLocked(boolean forceUpdate) {

        // After a backward swipe currentBox is the old prevBox, so it is detached here before the
        // page before it is loaded.
        if (prevBox == currentBox)
            prevBox = new PageSlot();

        if (currentPage == null || currentPage.isFirstPage()) {
            prevBox = new PageSlot();

            if (isFlipEnabled() && currentPage != null && currentPage.isFirstPage() && currentPage.isPlaceholder() == false) {
                PageSlot.loadPage(prevBox, getPage0(), forceUpdate);
            }

            return;
        }

        if (isFlipEnabled() && currentPage.isFirstPage()) {
            PageSlot.loadPage(prevBox, getPage0(), forceUpdate);
        } else {
            PageSlot.loadPage(prevBox, currentPage.getPreviousPage(), forceUpdate);
        }
    }

    @Override
    public void clearHighlight() {
        // Releases the current slot's renderer before the base class clears its own highlight
        // state.
        if (currentBox != null)
            currentBox.renderer.release();

        super.clearHighlight();
    }

    @Override
    public void onFitModeChanged(boolean mode) {
        AppContainer.getInstance().getSettings().mainPrefs.edit()
                .putBoolean(String.format("Newspaperview_fitwidth_single_%s",
                        currentPage.layout.getIssue().getCid()), mode).apply();
    }

    /**
     * Rotates the slots when a drag has moved far enough toward a neighbour and returns true only
     * in that case; otherwise it may clamp scrollX at the ends of the issue. Nothing changes
     * during a pinch.
     */
    @Override
    public boolean isSwipeEnabled() {

        if (isScaling)
            return false;

        final IssuePage pageData = currentBox.renderer.pageData;

        if (scrollX > 0 && lastDx > 0 && prevBox.getViewCount() > 0) {

            // Backward swap once the scroll passes the current margin plus half the previous
            // page's width at its base scale. Example: a margin of 100 and an 800 px previous page
            // swap when scrollX reaches 500.
            if (scrollX >= (currentBox.getCurrentPage() + prevBox.pageIndexOf(prevBox.getOffset(fitMode)) / 2)) {
                currentPage = prevBox.renderer.pageData;

                // The old nextBox is released and the old current page becomes nextBox;
                // setFlingLocked then detaches prevBox from the new current slot and loads the
                // page before it.
                nextBox.renderer.release();
                nextBox = currentBox;
                currentBox = prevBox;
                setFlingLocked(false);

                // scrollX moves back by the new page's width at its base scale plus PAGE_GAP; in
                // the example, 500 becomes -300 minus PAGE_GAP.
                scrollX = (scrollX - currentBox.pageIndexOf(currentBox.getOffset(fitMode)) - PAGE_GAP);
                scrollY = 0;

                refreshLayout();

                return true;
            }
        }

        if (scrollX < 0 && lastDx < 0 && nextBox.getViewCount() > 0) {

            float x = Math.abs(scrollX);
            if (isFitToWidth()) {
                // In fit-to-width mode the drag must exceed the current page width minus twice the
                // next page's margin; an 800 px page and a 100 px margin give 600.
                if (x > (currentBox.getViewCount() - (nextBox.pageAt(nextBox.getOffset(fitMode)) * 2))) {
                    currentPage = nextBox.renderer.pageData;

                    prevBox.renderer.release();
                    prevBox = currentBox;
                    currentBox = nextBox;
                    setScrollLocked(false);

                    // prevBox now holds the page just left, so its width at the zoom still in
                    // effect, plus PAGE_GAP, is added back to scrollX.
                    scrollX = (scrollX + prevBox.getViewCount() + PAGE_GAP);
                    scrollY = 0;

                    refreshLayout();
                    return true;
                }
            } else {
                // Otherwise the threshold is half the current width, using integer division, minus
                // the next page's margin: 800 and 100 give 300.
                if (x > (currentBox.getViewCount() / 2) - nextBox.getCurrentPage()) {
                    currentPage = nextBox.renderer.pageData;

                    prevBox.renderer.release();
                    prevBox = currentBox;
                    currentBox = nextBox;
                    setScrollLocked(false);

                    scrollX = (scrollX + prevBox.getViewCount() + PAGE_GAP);
                    scrollY = 0;

                    refreshLayout();
                    return true;
                }
            }
        }

        // With flipping disabled, the first and last pages of the issue clamp scrollX instead of
        // swapping.
        if (pageData != null && !isFlipEnabled() && (pageData.isFirstPage() || pageData.isLastPage())) {

            float width = pageData.bounds.toRectF(zoom).width();

            // When the last page's right edge plus its margin falls short of the view's right
            // edge, a page wider than the view is pinned flush right and a narrower one is
            // recentred.
            if ((scrollX + width + currentBox.getCurrentPage()) < getViewWidth() && pageData.isLastPage()) {

                onLastPageReached();
                if (currentBox.canZoomTo(zoom)) {
                    scrollX = getViewWidth() - width;
                } else {
                    scrollX = currentBox.getCurrentPage();
                }
            } else if (scrollX > currentBox.getCurrentPage() && pageData.isFirstPage()) {
                // Past the first page's left margin, a wide page is pinned to the left edge; a
                // narrow one is recentred only while the drag moves right.
                onFirstPageReached();

                if (currentBox.canZoomTo(zoom))
                    scrollX = 0;
                else if (lastDx > 0)
                    scrollX = currentBox.getCurrentPage();
            }
        }

        return false;
    }

    /**
     * Rebuilds the current slot after a swap: zoom returns to the slot's base scale, scrollX stays
     * as isSwipeEnabled left it, polling restarts and the listener receives currentPage.
     */
    public final void refreshLayout() {

        fitMode = isFitWidth();
        zoom = (currentBox.getOffset(fitMode));

        currentBox.renderer.buildItems();
        currentBox.resetZoom();
        currentBox.renderer.buildPendingTasks();

        postInvalidate();

        if (getListener() != null) {
            getListener().onPageChanged(currentPage);
        }
    }

    @Override
    public OverlayHost getDisplayBox() {
        return currentBox;
    }

    @Override
    public OverlayHost getPageDisplayView() {
        return currentBox;
    }

    @Override
    public ReadingMapIssueEntry.IssuePage[] getRenderViewReadingMapData() {
        // Returns one entry, left null when there is no current slot. Position and visible size
        // are the scroll offsets and view size divided by the page's pixel width and height; the
        // first zoom value is a percentage of AppUtils.maxZoom, the second is relative to the base
        // scale.
        ReadingMapIssueEntry.IssuePage[] results = new ReadingMapIssueEntry.IssuePage[1];

        if (currentBox != null) {
            results[0] = new ReadingMapIssueEntry.IssuePage(
                    (-scrollX / currentBox.getViewCount()),
                    (-scrollY / currentBox.getSpreadHeight()),
                    (float) getViewWidth() / currentBox.getViewCount(),
                    (float) getViewHeight() / currentBox.getSpreadHeight(),
                    zoom * 100 / AppUtils.maxZoom, zoom / (currentBox.getOffset(fitMode)),
                    1.0f,
                    currentPage.pageNumber);
        }

        return results;
    }

    @Override
    public OverlayHost getSiblingBoxNext() {
        return nextBox;
    }

    @Override
    public OverlayHost getSiblingBoxPrev() {
        return prevBox;
    }

    @Override
    public boolean isSinglePageMode() {
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Loader logos are cleared each frame, since drawPage adds one again for every blocked
        // page it draws.
        getNewspaperRenderView().resetLogoLoaders();

        if (currentBox == null)
            return;

        IssuePage page = currentBox.renderer.pageData;

        if (page == null)
            return;

        // The highlight flag is dropped whenever no article is highlighted.
        if (highlightedArticle == null)
            highlightArticle = false;

        float eachPadding = computeVerticalPadding(page, zoom);

        currentBox.drawPage(canvas, 0 + scrollX, scrollY + getPaddingTop() + eachPadding, zoom, true);

        if (isScaling == false && highlightArticle) {
            final float vP = getPaddingTop() + scrollY;
            float z = zoom;
            float pageItemOffset = vP + z * currentPage.bounds.top + eachPadding;

            // When the highlighted frame is on the page held by the current slot, zoom is scaled
            // by the ratio of currentPage's height to that page's height, and the offset uses that
            // page's top edge.
            if ((currentBox.renderer != null
                    && currentBox.renderer.pageData != null
                    && highlightedArticle != null
                    && highlightedArticle.frame.pageNumber == currentBox.renderer.pageData.pageNumber)) {
                z = zoom * currentPage.bounds.height / currentBox.renderer.pageData.bounds.height;
                pageItemOffset = vP + zoom * currentBox.renderer.pageData.bounds.top + eachPadding;
            }

            drawHighlights(canvas, scrollX, pageItemOffset, z);
        }

        // Neighbours are drawn only when they hold a page, at their own base scale and without
        // touch; they are drawn after the current page and its highlights, and the base class
        // draws last.
        if (nextBox.getViewCount() > 0) {
            nextBox.drawPage(canvas, getSiblingNextX(), getPaddingTop() + computeVerticalPadding(nextBox.renderer.pageData, nextBox.getOffset(fitMode)), nextBox.getOffset(fitMode), false);
        }

        if (prevBox.getViewCount() > 0) {
            prevBox.drawPage(canvas, getSiblingPrevX(), getPaddingTop() + computeVerticalPadding(prevBox.renderer.pageData, prevBox.getOffset(fitMode)), prevBox.getOffset(fitMode), false);
        }

        super.onDraw(canvas);
    }

    @Override
    public void setCurrentPage(IssuePage page, boolean forceUpdate) {

        // A null page leaves the view unchanged.
        if (page == null)
            return;

        highlightedArticle = null;
        currentPage = page;

        PageSlot.loadPage(currentBox, page, forceUpdate);

        // fitMode is set before the neighbours load, because loadPage reads it to choose the scale
        // of their tile requests.
        fitMode = isFitWidth();
        zoom = currentBox.getOffset(fitMode);

        // The page starts horizontally centred, or at 0 when it is wider than the view at the new
        // zoom.
        scrollX = currentBox.getCurrentPage();

        scrollY = 0;

        // Neighbours are preloaded for the new current page in every mode.
        setScrollLocked(forceUpdate);
        setFlingLocked(forceUpdate);

        // The same rebuild steps as refreshLayout follow, but the listener receives the page
        // passed in.
        currentBox.renderer.buildItems();
        currentBox.resetZoom();
        currentBox.renderer.buildPendingTasks();

        postInvalidate();

        if (getListener() != null) {
            getListener().onPageChanged(page);
        }
    }

    @Override
    public void onLongPressed(MotionEvent event) {

        // Ignored unless a page is shown and the view is interactable, visible and idle.
        if (currentPage == null || !canInteract() || !isShown() || !isIdle())
            return;

        if (getListener() != null) {
            // Falls back to currentPage when the current slot holds no page data.
            IssuePage iPage = currentBox.renderer.pageData != null ? currentBox.renderer.pageData : currentPage;

            float x = event.getRawX() - scrollX;
            float y = (event.getRawY() - getPaddingTop() - scrollY -
                    computeVerticalPadding(currentPage, zoom));

            // Dividing by zoom turns the view-space offsets into page coordinates at scale 1,
            // whereas the single-tap path passes offsets at the current zoom.
            dispatchArticleTap(event, iPage, x / zoom, y / zoom);
        }
    }
}
