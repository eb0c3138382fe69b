/*
 * Shows an issue as two-page spreads, holding three SpreadBox instances: the current spread and
 * its next and previous neighbours. setCurrentPage picks the page pair, zoom and scrollX for a
 * page, then fills the neighbours through setScrollLocked (next) and setFlingLocked (prev).
 * isSwipeEnabled watches scrollX and, past a threshold, rotates the three boxes and rebases
 * scrollX so the picture does not jump. onDraw draws the current spread and then both neighbours
 * beside it. The gesture listeners map screen taps into page coordinates, and SpreadBox works out
 * each spread's scales and pixel sizes from the view size and the page bounds.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.Animation;

import com.evsanor.pressreader.android.NewspaperView;

import app.view.util.AppUtils;
import app.nav.Navigator;
import app.pageview.render.OverlayHost;
import app.pageview.render.PageOverlayLayer;
import app.di.AppContainer;
import app.issue.layout.IssuePage;
import app.issue.layout.PageNavItem;
import app.readingmap.model.ReadingMapIssueEntry;

import java.lang.ref.WeakReference;

/**
 * Two-page spread view.
 */
public class DoublePageNewspaperView extends BaseRenderView {

    /**
     * Horizontal position of a spread whose left slot is empty (for example the first page in
     * left-to-right order); isSwipeEnabled also uses it as the scroll limit for such a spread.
     */
    public static final float spreadGap = NewspaperView.getNavigationPanelOffset() + PAGE_GAP;
    /**
     * Slack of 5 density-scaled pixels around the spread edges, used for tap hit tests and edge
     * taps.
     */
    public static final float edgeTapMargin = AppUtils.density * 5.0F;
    
    /**
     * Drawn across the fold only for PDF spreads with both pages present; the constructor sets its
     * alpha to 180 of 255.
     */
    public final Drawable spineShadow;

    /**
     * Replaced by fresh empty boxes in onLayoutChanged and rotated with nextSpread and prevSpread
     * in isSwipeEnabled; the constructor does not create it.
     */
    public SpreadBox currentSpread;
    public SpreadBox nextSpread;
    public SpreadBox prevSpread;

    public DoublePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spineShadow = getResources().getDrawable(com.evsanor.elpaisandroid.R.drawable.spread_shadow);
        spineShadow.setAlpha(180);
        // Installs the gesture and scale detectors and the touch listener, so the view handles
        // input before any zoom has settled.
        onZoomSettled();
    }

    @Override
    public void onZoomSettled() {
        // Each call builds new detectors and a new touch listener, replacing the old ones.
        gestureDetector = new GestureDetector(getContext(), new FlingGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (currentPage == null)
                    return false;

                float tapX = e.getX();
                // getCurrentPage returns the spread's centred left edge, so a tap more than the
                // margin left of the spread calls scrollToNextPage. For example, a view 1000 wide
                // with an 800-wide spread has its edge at 100, so a tap at 90 qualifies and one at
                // 97 does not. A right-only spread is skipped here.
                if (!currentSpread.isScrolling() && tapX < currentSpread.getCurrentPage() - edgeTapMargin) {
                    // Cancels any unfinished animation before starting the page scroll.
                    Animation anim = getAnimation();
                    if (anim != null && !anim.hasEnded())
                        anim.cancel();

                    scrollToNextPage(0);
                    return false;
                } else if (!currentSpread.isZoomed()) {
                    // The right edge is spreadGap plus the width for a right-only spread, because
                    // that spread is placed at spreadGap; otherwise it is the centred left edge
                    // plus the width. A tap past it calls scrollToPrevPage.
                    float rightMost = currentSpread.isScrolling() ? spreadGap + currentSpread.getViewCount() : currentSpread.getCurrentPage() + currentSpread.getViewCount();
                    if (tapX > rightMost + edgeTapMargin) {
                        Animation anim = getAnimation();
                        if (anim != null && !anim.hasEnded())
                            anim.cancel();

                        scrollToPrevPage(0);
                        return false;
                    }
                }

                // The tap starts on the left layer, or on the right one when the left slot is
                // empty.
                PageOverlayLayer hit = currentSpread.leftPage;
                if (hit.pageData == null) hit = currentSpread.rightPage;

                IssuePage singlePage = hit.pageData;
                if (singlePage == null || singlePage.bounds == null) {
                    return false;
                }

                // Converts the raw x into spread coordinates. pagesWidth is the width of the first
                // page that is present, at the current zoom.
                float relX = e.getRawX() - scrollX;
                float pagesWidth = hit.pageData.bounds.width * zoom;
                boolean isInsidePage = true;

                // A tap past the first page moves into right-page coordinates by subtracting that
                // page's width.
                if (currentSpread.rightPage.pageData != null && relX > pagesWidth) {
                    relX -= pagesWidth;
                    hit = currentSpread.rightPage;
                } else {
                    // Single-page spread: contains is called with y equal to the rect's top, so
                    // only the x range is tested, and a tap beside the page clears isInsidePage.
                    if (currentSpread.leftPage.pageData == null || currentSpread.rightPage.pageData == null) {
                        RectF zoomArea = (currentSpread.leftPage.pageData != null ? currentSpread.leftPage.pageData.bounds : currentSpread.rightPage.pageData.bounds).toRectF(zoom);
                        if (currentSpread.leftPage.pageData != null && !zoomArea.contains(relX, zoomArea.top)) {
                            isInsidePage = false;
                        }

                        // For a right-only spread, x is shifted by the gap between the spread
                        // width and the page width before the range test.
                        if (currentSpread.rightPage.pageData != null && !zoomArea.contains(relX - pagesWidth + currentSpread.getViewCount(), zoomArea.top)) {
                            isInsidePage = false;
                        }
                    }
                }

                // The rect stays empty unless the visible frame is copied into it, so in that case
                // nothing is subtracted from y.
                Rect rect = new Rect();
                // only offset by the visible frame when the layout is not fullscreen
                if (!fitsSystemWindows && (Navigator.findActivity(getContext()).getWindow().getDecorView().getSystemUiVisibility() & 0x400) == 0)
                    Navigator.findActivity(getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // y becomes view-relative here; the scroll offset and the vertical centring
                // padding are removed before handleTap.
                float relY = e.getRawY() - rect.top - getPaddingTop();
                return handleTap(hit, relX, relY - scrollY - computeVerticalPadding(currentPage, zoom), AppContainer.getInstance().getSettings().tapMode, isInsidePage);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                // The same vertical centring padding is removed before hit testing, so y is
                // measured from the top of the spread.
                float padding = computeVerticalPadding(currentPage, zoom);
                float dbltapX = e.getX();
                float dbltapY = e.getY() - padding;

                if (!currentSpread.hitTest(dbltapX, dbltapY)) {
                    return false;
                }

                updateScrollState();
                // Double taps at or above the top padding are ignored.
                if (e.getRawY() <= getPaddingTop())
                    return false;

                // A page that is not ready is reloaded and the tap is not consumed.
                if (!isPageReady()) {
                    reloadPage();
                    return false;
                }

                return dispatchTap(currentSpread, fitMode, null, e.getRawX(), e.getRawY() - padding, null);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        // The wrapper catches IllegalArgumentException from the platform detector, prints it and
        // reports the event as not handled, so touch handling carries on.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener()) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return false;
            }
        };
        setOnTouchListener(new TouchListener());
    }

    /**
     * Discards all three spreads without clearing their tiles; page data must be set again through
     * setCurrentPage before anything draws.
     */
    @Override
    public void onLayoutChanged() {
        currentSpread = new SpreadBox();
        nextSpread = new SpreadBox();
        prevSpread = new SpreadBox();
    }

    /**
     * Fills nextSpread with the spread that follows the current one in reading order.
     */
    @Override
    public void setScrollLocked(boolean silent) {
        // After a rotation in isSwipeEnabled, nextSpread and currentSpread can be the same box; a
        // new box keeps setPages from overwriting the current spread.
        if (nextSpread == currentSpread) {
            nextSpread = new SpreadBox();
        }

        // An empty box has width 0, so onDraw skips it and isSwipeEnabled never swipes into it.
        if (currentPage == null || currentPage.getNextPage() == null || currentPage.isLastPage()) {
            nextSpread = new SpreadBox();
        } else {
            if (rightToLeft) {
                // In right-to-left order, page number 2 gets a next spread holding only one page;
                // other pages get the next two.
                if (currentPage.pageNumber == 2) {
                    SpreadBox.setPages(nextSpread, currentPage.getNextPage(), null, silent);
                } else {
                    SpreadBox.setPages(nextSpread, currentPage.getNextPage(), currentPage.getNextPage().getNextPage(), silent);
                }
            } else {
                // The first page is shown alone beside getPage0(), so the next spread is simply
                // its next two pages.
                if (currentPage.isFirstPage() && !(currentPage instanceof PageNavItem)) {
                    SpreadBox.setPages(nextSpread, currentPage.getNextPage(), currentPage.getNextPage().getNextPage(), silent);
                } else {
                    // Otherwise the current spread is (current, current.next), so the next spread
                    // starts two pages on. For example, current 2 shows (2,3) and next is (4,5);
                    // if 4 has no next page, getPageNPlus1() fills the right slot.
                    IssuePage spread = currentPage.getNextPage().getNextPage();
                    if (spread != null) {
                        IssuePage right = spread.getNextPage() == null ? getPageNPlus1() : spread.getNextPage();
                        SpreadBox.setPages(nextSpread, spread, right, silent);
                    } else {
                        nextSpread = new SpreadBox();
                    }
                }
            }
        }
    }

    /**
     * Fills prevSpread with the spread before the current one in reading order.
     */
    @Override
    public void setFlingLocked(boolean silent) {
        // Same aliasing guard as in setScrollLocked: after a rotation prevSpread still points at
        // the new current spread.
        if (prevSpread == currentSpread) {
            prevSpread = new SpreadBox();
        }

        if (currentPage == null || currentPage.isFirstPage() || (rightToLeft && currentPage.getPreviousPage().getPreviousPage() == null)) {
            prevSpread = new SpreadBox();
        } else {
            if (rightToLeft) {
                // In right-to-left order the current spread is (page.prev, page), so the previous
                // spread is the two pages before page.prev; a last page instead pairs its previous
                // two pages.
                if (currentPage.isLastPage()) {
                    SpreadBox.setPages(prevSpread, currentPage.getPreviousPage().getPreviousPage(), currentPage.getPreviousPage(), silent);
                } else {
                    SpreadBox.setPages(prevSpread, currentPage.getPreviousPage().getPreviousPage().getPreviousPage(), currentPage.getPreviousPage().getPreviousPage(), silent);
                }
            } else {
                // Page 2 steps back to the opening spread, (getPage0(), page 1), which is the pair
                // setCurrentPage builds for the first page.
                if (currentPage.pageNumber == 2) {
                    SpreadBox.setPages(prevSpread, getPage0(), currentPage.getPreviousPage(), silent);
                } else {
                    SpreadBox.setPages(prevSpread, currentPage.getPreviousPage().getPreviousPage(), currentPage.getPreviousPage(), silent);
                }
            }
        }
    }

    @Override
    public void clearHighlight() {
        if (currentSpread != null) {
            // Runs buildPendingTasks on both layers before the base class clears the highlight.
            currentSpread.clearTiles();
        }
        super.clearHighlight();
    }

    @Override
    public boolean isSinglePageMode() {
        return false;
    }

    @Override
    public void onFitModeChanged(boolean isFitWidth) {
        // Stores the fit-width choice per issue under the same key that isFitWidth reads;
        // currentPage must not be null.
        AppContainer.getInstance().getSettings().mainPrefs.edit().putBoolean(String.format("Newspaperview_fitwidth_%s", currentPage.layout.getIssue().getCid()), isFitWidth).apply();
    }

    /**
     * Returns true only when it has rotated the spreads; otherwise it clamps scrollX and returns
     * false. It returns at once while scaling.
     */
    @Override
    public boolean isSwipeEnabled() {
        if (isScaling)
            return false;

        // Moving right with a previous spread present: the threshold is the current left edge plus
        // half the previous spread's width at its fit-mode scale. A width of 800 and an edge of
        // 100 swap once scrollX reaches 500.
        if (scrollX > 0 && lastDx > 0 && prevSpread.getViewCount() > 0) {
            int halfWidth = prevSpread.pageIndexOf(prevSpread.getOffset(fitMode)) / 2;
            if (scrollX >= currentSpread.getCurrentPage() + halfWidth) {
                IssuePage hit = null;

                // The new current page is the previous spread's first page in reading order: the
                // right slot first for right-to-left, the left slot first otherwise, each falling
                // back to the other slot.
                if (rightToLeft) {
                    hit = prevSpread.rightPage.pageData;
                    if (hit == null)
                        hit = prevSpread.leftPage.pageData;
                } else {
                    hit = prevSpread.leftPage.pageData;
                    if (hit == null)
                        hit = prevSpread.rightPage.pageData;
                }

                // currentPage must be set before setFlingLocked, which builds the new prevSpread
                // from it.
                currentPage = hit;

                // nextSpread's layers run buildPendingTasks before the box is dropped; the old
                // current becomes next and the old previous becomes current.
                nextSpread.clearTiles();
                nextSpread = currentSpread;
                currentSpread = prevSpread;
                setFlingLocked(false);

                // Rebases scrollX by the new current spread's width and PAGE_GAP. Continuing the
                // example, 500 - 800 - PAGE_GAP leaves the view in the same visual place.
                scrollX = scrollX - currentSpread.pageIndexOf(currentSpread.getOffset(fitMode)) - PAGE_GAP;
                scrollY = 0;

                updateCurrentSpread();
                return true;
            }
        }

        // Moving left with a next spread present. In fit-width mode the threshold is the full
        // current width less twice the next spread's centring offset; otherwise it is half the
        // current width less the next spread's left edge. With a width of 800 and an edge of 100,
        // the swap happens once scrollX drops below -300.
        if (scrollX < 0 && lastDx < 0 && nextSpread.getViewCount() > 0) {
            float distance = Math.abs(scrollX);
            int spreadWidth;
            int siblingOffset;
            if (isFitToWidth()) {
                spreadWidth = currentSpread.getViewCount();
                siblingOffset = nextSpread.pageAt(nextSpread.getOffset(fitMode)) * 2;
            } else {
                spreadWidth = currentSpread.getViewCount() / 2;
                siblingOffset = nextSpread.getCurrentPage();
            }

            if (distance > spreadWidth - siblingOffset) {
                IssuePage hit = null;
                // In left-to-right order the left slot is taken with no fallback.
                if (rightToLeft) {
                    hit = nextSpread.rightPage.pageData;
                    if (hit == null)
                        hit = nextSpread.leftPage.pageData;
                } else hit = nextSpread.leftPage.pageData;

                currentPage = hit;

                prevSpread.clearTiles();
                prevSpread = currentSpread;
                currentSpread = nextSpread;
                setScrollLocked(false);

                // getViewCount still uses the old zoom here, so scrollX gains the old spread's
                // width plus PAGE_GAP.
                scrollX = prevSpread.getViewCount() + scrollX + PAGE_GAP;
                scrollY = 0;

                updateCurrentSpread();
                return true;
            }
        }

        // No swap: fit-width mode pins a right-only spread at 0 with the top glow. A left-only
        // page wider than the view cannot scroll its right edge inside the view and shows the
        // bottom glow.
        if (isFitToWidth()) {
            if (currentSpread.isScrolling() && scrollX >= 0) {
                stopTopGlow();
                scrollX = 0;
            }

            if (currentSpread.isZoomed()) {
                float pageWidth = currentSpread.leftPage.pageData.bounds.toRectF(zoom).width();

                if (pageWidth > getViewWidth() && -scrollX + getViewWidth() > pageWidth) {
                    startBottomGlow();
                    scrollX = getViewWidth() - pageWidth;
                }
            }
        } else if (currentSpread.isScrolling()) {
            if (scrollX - spreadGap > 0) {
                scrollX = spreadGap;
            }
        } else if (currentSpread.isZoomed()) {
            float leftScrollX = rightToLeft ? getViewWidth() - currentSpread.getViewCount() - spreadGap : currentSpread.getCurrentPage();
            if (scrollX - leftScrollX < 0) {
                scrollX = leftScrollX;
            }
        }

        return false;
    }

    /**
     * x that puts the current spread's right edge spreadGap from the view's right edge. A view
     * 1000 wide with gap 40 and width 400 gives 560.
     */
    public float getRightSpreadX() {
        return getViewWidth() - spreadGap - currentSpread.getViewCount();
    }

    /**
     * Applies a spread that was rotated in: it recomputes fitMode and the zoom for the new box,
     * rebuilds its items, starts polling, releases the layers and notifies the listener, like the
     * tail of setCurrentPage.
     */
    public final void updateCurrentSpread() {
        fitMode = isFitWidth();
        zoom = currentSpread.getOffset(fitMode);

        currentSpread.leftPage.buildItems();
        currentSpread.rightPage.buildItems();
        currentSpread.resetZoom();
        currentSpread.invalidateLayout();
        postInvalidate();

        if (getListener() != null)
            getListener().onPageChanged(currentPage);
    }

    public boolean isFitWidth() {
        // Returns false when there is no current page or nothing has been stored for the issue.
        return currentPage != null && AppContainer.getInstance().getSettings().mainPrefs.getBoolean(String.format("Newspaperview_fitwidth_%s", currentPage.layout.getIssue().getCid()), false);
    }

    @Override
    public OverlayHost getDisplayBox() {
        return currentSpread;
    }

    @Override
    public OverlayHost getPageDisplayView() {
        return currentSpread;
    }

    /**
     * Returns one entry per shown page with position, scale, zoom and visible fraction. The array
     * has two slots only when both pages are present.
     */
    @Override
    public ReadingMapIssueEntry.IssuePage[] getRenderViewReadingMapData() {
        ReadingMapIssueEntry.IssuePage[] result = null;

        if (currentSpread.leftPage.pageData != null && currentSpread.rightPage.pageData != null) {
            result = new ReadingMapIssueEntry.IssuePage[2];
            if (isFitToWidth()) {
                float left_width = currentSpread.getLeftPageWidth();
                float right_width = currentSpread.getRightPageWidth();

                // In fit-width mode the left page's visible fraction is (scrollX + leftWidth) /
                // viewWidth clamped to 0..1. With a view and left page both 1000 wide and scrollX
                // -400, it is 0.6 and the right page gets 0.4.
                float scalex = (scrollX + left_width) / left_width;
                float offsetx = getViewWidth() - left_width;
                float scaley = (float) getViewHeight() / currentSpread.getSpreadHeight();

                result[0] = new ReadingMapIssueEntry.IssuePage(-scrollX / left_width, -scrollY / currentSpread.getSpreadHeight(), scalex, scaley, (zoom * 100) / AppUtils.density, zoom / currentSpread.minScale, Math.min(1.0f, Math.max(0, (scrollX + left_width)) / getViewWidth()), currentSpread.leftPage.pageData.pageNumber);

                scalex = (offsetx - scrollX) / right_width;
                float shiftX = Math.max(0, -(scrollX + left_width) / right_width);

                result[1] = new ReadingMapIssueEntry.IssuePage(shiftX, -scrollY / currentSpread.getSpreadHeight(), scalex, scaley, (zoom * 100) / AppUtils.density, zoom / currentSpread.minScale, Math.min(1.0f, Math.max(0, getViewWidth() - left_width - scrollX) / getViewWidth()), currentSpread.rightPage.pageData.pageNumber);

                // A page scrolled fully out of view leaves a null slot, so callers may see nulls
                // in the array.
                if (result[0].visibleRatio < 0.00001f)
                    result[0] = null;

                if (result[1].visibleRatio < 0.00001f)
                    result[1] = null;
            } else {
                // Outside fit-width mode the whole spread fits the width, so each page reports
                // offset 0, scale 1 and half the view.
                result[0] = new ReadingMapIssueEntry.IssuePage(0, -scrollY / currentSpread.getSpreadHeight(), 1.0f, (float) getViewHeight() / currentSpread.getSpreadHeight(), (zoom * 100) / AppUtils.density, zoom / currentSpread.minScale, 0.5f, currentSpread.leftPage.pageData.pageNumber);
                result[1] = new ReadingMapIssueEntry.IssuePage(0, -scrollY / currentSpread.getSpreadHeight(), 1.0f, (float) getViewHeight() / currentSpread.getSpreadHeight(), (zoom * 100) / AppUtils.density, zoom / currentSpread.minScale, 0.5f, currentSpread.rightPage.pageData.pageNumber);
            }
        } else {
            result = new ReadingMapIssueEntry.IssuePage[1];
            if (isFitToWidth()) {
                // Single-page spread: the page covers the whole visible fraction, and in fit-width
                // mode the x offset and scale come from the spread width.
                result[0] = new ReadingMapIssueEntry.IssuePage(-scrollX / currentSpread.getViewCount(), -scrollY / currentSpread.getSpreadHeight(), (float) getViewWidth() / currentSpread.getViewCount(), (float) getViewHeight() / currentSpread.getSpreadHeight(), (zoom * 100) / AppUtils.density, zoom / currentSpread.minScale, 1.0f, currentPage.pageNumber);
            } else {
                result[0] = new ReadingMapIssueEntry.IssuePage(0, -scrollY / currentSpread.getSpreadHeight(), 1.0f, (float) getViewHeight() / currentSpread.getSpreadHeight(), (zoom * 100) / AppUtils.density, zoom / currentSpread.minScale, 1.0f, currentPage.pageNumber);
            }
        }

        return result;
    }

    @Override
    public OverlayHost getSiblingBoxNext() {
        return nextSpread;
    }

    @Override
    public OverlayHost getSiblingBoxPrev() {
        return prevSpread;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Logo loaders are reset each frame, then shown again by drawSpread for pages that are
        // still blocked.
        getNewspaperRenderView().resetLogoLoaders();

        // An empty current spread skips all drawing, including neighbours and super.onDraw.
        if (currentSpread.leftPage.pageData == null && currentSpread.rightPage.pageData == null)
            return;

        float paddingY = 0;
        if (highlightedArticle == null)
            highlightArticle = false;

        // The vertical padding centres the spread using its first present page at the current
        // zoom.
        paddingY = computeVerticalPadding(currentSpread.getFirstPage(), zoom);
        currentSpread.drawSpread(canvas, scrollX, scrollY + getPaddingTop() + paddingY, zoom, true);

        if (!isScaling && highlightArticle) {
            float articleZoom = zoom;
            float xshift = scrollX + currentPage.bounds.left * zoom;
            float yshift = scrollY + getPaddingTop() + currentPage.bounds.top * zoom;

            // For an article on the right page, the zoom is matched to the left page's height and
            // x moves past the left page. A left height of 1000 at zoom 0.5 against a right height
            // of 800 gives 0.625.
            if (currentSpread.rightPage != null && currentSpread.rightPage.pageData != null && highlightedArticle != null && highlightedArticle.frame.pageNumber == currentSpread.rightPage.pageData.pageNumber) {
                articleZoom = (currentPage.bounds.height * zoom) / currentSpread.rightPage.pageData.bounds.height;

                xshift = scrollX + currentPage.bounds.width * zoom + articleZoom * currentSpread.rightPage.pageData.bounds.left;
                yshift = scrollY + getPaddingTop() + currentSpread.rightPage.pageData.bounds.top * zoom;
            }

            drawHighlights(canvas, xshift, yshift + paddingY, articleZoom);
        }

        // Neighbours draw at their sibling positions, each at its own fit-mode scale and with its
        // own padding.
        if (nextSpread.getViewCount() > 0) {
            nextSpread.drawSpread(canvas, getSiblingNextX(), getPaddingTop() + computeVerticalPadding(nextSpread.getFirstPage(), nextSpread.getOffset(fitMode)), nextSpread.getOffset(fitMode), false);
        }

        if (prevSpread.getViewCount() > 0) {
            prevSpread.drawSpread(canvas, getSiblingPrevX(), getPaddingTop() + computeVerticalPadding(prevSpread.getFirstPage(), prevSpread.getOffset(fitMode)), prevSpread.getOffset(fitMode), false);
        }

        // The base class draws last, on top of the spreads.
        super.onDraw(canvas);
    }

    @Override
    public void setCurrentPage(IssuePage page, boolean silent) {
        // A null page leaves the view unchanged.
        if (page == null)
            return;

        highlightedArticle = null;
        int _num = page.pageNumber;
        // round down to an even page number so the spread starts on the correct page
        final int _targetNum = (_num >> 1) << 1;
        if (_num != _targetNum) {
            if (rightToLeft) {
                if (!page.isRightmostPage())
                    page = page.layout.getPages().get(_targetNum - 1);
            } else {
                if (!page.isFirstPage())
                    page = page.layout.getPages().get(_targetNum - 1);
            }
        }

        currentPage = page;

        if (page != null) {
            // Right-to-left: the rightmost page pairs with getPageNPlus1(), other pages with their
            // previous page. Left-to-right: the first page sits beside getPage0(), other pages
            // pair with their next page.
            if (rightToLeft) {
                if (page.isRightmostPage()) {
                    SpreadBox.setPages(currentSpread, page, getPageNPlus1(), silent);
                } else {
                    SpreadBox.setPages(currentSpread, page.getPreviousPage(), page, silent);
                }
            } else {
                if (page.isFirstPage()) {
                    SpreadBox.setPages(currentSpread, getPage0(), page, silent);
                } else {
                    SpreadBox.setPages(currentSpread, page, page.getNextPage(), silent);
                }
            }
        }

        // The zoom has to be set before scrollX, because getCurrentPage and getRightSpreadX
        // measure the spread at this zoom.
        fitMode = isFitWidth();
        zoom = currentSpread.getOffset(fitMode);
        // The opening spread of each direction is placed at its edge (getRightSpreadX or
        // spreadGap); all others are centred.
        scrollX = rightToLeft ? (page.isLastPage() ? getRightSpreadX() : currentSpread.getCurrentPage()) : (page.isFirstPage() ? spreadGap : currentSpread.getCurrentPage());
        scrollY = 0;

        // Neighbour spreads are prepared for the new current page in every mode.
        setScrollLocked(silent);
        setFlingLocked(silent);

        currentSpread.leftPage.buildItems();
        currentSpread.rightPage.buildItems();
        currentSpread.resetZoom();
        currentSpread.invalidateLayout();
        postInvalidate();

        if (getListener() != null)
            getListener().onPageChanged(page);
    }

    @Override
    public void onLongPressed(MotionEvent e) {
        // The long press is used only while page events are enabled, the view is shown and it can
        // handle events.
        if (currentPage != null && isPageEventEnabled() && isShown() && canHandleEvents()) {
            float padding = computeVerticalPadding(currentPage, zoom);
            if (!currentSpread.hitTest(e.getX(), e.getY() - padding)) {
                return;
            }

            if (getListener() != null) {
                IssuePage page = currentSpread.leftPage.pageData;
                if (page == null)
                    page = currentPage;

                // Maps the press into page units. Past the left page width it switches to the
                // right page and scales the zoom by the ratio of the page heights, for example
                // 1000/800 × 0.5 = 0.625; dividing by that zoom gives page coordinates.
                float relX = e.getRawX() - scrollX;
                float pageZoom = zoom;
                float leftWidth = page.bounds.width * pageZoom;
                IssuePage right = currentSpread.rightPage.pageData;
                if (right != null && relX > leftWidth) {
                    relX -= leftWidth;
                    IssuePage left = currentSpread.leftPage.pageData;
                    if (left != null) {
                        // the right page is scaled to match the left page's height
                        pageZoom = (float) left.bounds.height / right.bounds.height * pageZoom;
                    }
                    page = right;
                }

                dispatchArticleTap(e, page, relX / pageZoom, (e.getRawY() - getPaddingTop() - scrollY - padding) / pageZoom);
            }
        }
    }

    /**
     * Holds the two page layers of one spread. updateLayout computes minScale (fit height) and
     * maxScale (fit width). Several overrides return sizes despite their names: getViewCount is
     * the pixel width, getSpreadHeight the height and getCurrentPage the left edge, all measured
     * at the outer view's zoom.
     */
    public class SpreadBox implements OverlayHost {
        public float minScale;
        public float maxScale;
        public final PageOverlayLayer leftPage;
        public final PageOverlayLayer rightPage;

        public SpreadBox() {
            leftPage = createPageSlot();
            rightPage = createPageSlot();
        }

        /**
         * When silent is false and both slots already hold these pages nothing happens; when
         * silent is true the work is always redone. updateLayout runs first because getOffset
         * reads the scales it sets.
         */
        public static void setPages(SpreadBox spread, IssuePage left, IssuePage right, boolean silent) {
            if (!silent && spread.leftPage.pageData == left && spread.rightPage.pageData == right)
                return;

            spread.leftPage.setPageData(left);
            spread.rightPage.setPageData(right);
            spread.updateLayout();

            // Tiles are requested for a half-width, full-height area expanded to the tile grid, at
            // the spread's fit-mode scale.
            Rect tiles = spread.outerView().expandToTiles(new Rect(0, 0, spread.outerView().getViewWidth() / 2, spread.outerView().getViewHeight()));

            if (spread.leftPage.pageData != null) {
                spread.leftPage.handleTap(new TileRequest(spread.leftPage.pageData.pageNumber, tiles, spread.getOffset(spread.outerView().fitMode)));
            }

            if (spread.rightPage.pageData != null) {
                spread.rightPage.handleTap(new TileRequest(spread.rightPage.pageData.pageNumber, tiles, spread.getOffset(spread.outerView().fitMode)));
            }
        }

        public void drawSpread(Canvas canvas, float x, float y, float zoom, boolean isMain) {
            if (leftPage.pageData == null && rightPage.pageData == null)
                return;

            // A missing slot borrows the other page's bounds, so the size maths below never meets
            // a null page.
            RectF leftRect = (leftPage.pageData == null ? rightPage.pageData : leftPage.pageData).bounds.toRectF(zoom);
            RectF rightRect = (rightPage.pageData == null ? leftPage.pageData : rightPage.pageData).bounds.toRectF(zoom);

            if (!(leftPage.pageData instanceof PageNavItem)) {
                leftPage.drawOverlay(canvas, zoom, x, y, isMain);
                if (leftPage.pageData != null && leftPage.isBlocked(controller)) {
                    getNewspaperRenderView().showLogoLoader(leftPage.pageData.pageNumber, getLeftPageWidth() / 2.0F + x, leftPage.isPageReady(), leftPage.isVisibleOn(controller));
                }
            }

            if (!(rightPage.pageData instanceof PageNavItem)) {
                // Sets the right page's scale so it matches the left page's drawn height. Left
                // 1000 and right 800 at zoom 0.5 give 250/400 = 0.625.
                float rightSideZoom = (leftRect.height() * zoom) / rightRect.height();

                rightPage.drawOverlay(canvas, rightSideZoom, x + (leftPage.pageData == null ? 0 : leftRect.width()), y, isMain);
                if (rightPage.pageData != null && rightPage.isBlocked(controller)) {
                    getNewspaperRenderView().showLogoLoader(rightPage.pageData.pageNumber, getRightPageWidth() / 2.0F + (x + (leftPage.pageData == null ? 0 : leftRect.width())), rightPage.isPageReady(), rightPage.isVisibleOn(controller));
                }
            }

            if (isPdf && leftPage.pageData != null && rightPage.pageData != null) {
                // The shadow band spans 173 × zoom pixels on each side of the fold, from y down to
                // the view height minus y.
                spineShadow.setBounds((int) (x + leftRect.width() - (173.0F * zoom)), Math.round(y), (int) (x + leftRect.width() + (173.0F * zoom)), getHeight() - Math.round(y));
                spineShadow.draw(canvas);
            }

            // The handles are drawn with each page's width and the total, so each gets its share
            // of the spread.
            int leftWidth = leftPage.getPageWidth(zoom);
            int rightWidth = rightPage.getPageWidth(zoom);
            int total = leftWidth + rightWidth;

            if (leftWidth > 0) {
                leftPage.drawHandle(canvas, x, y, leftWidth, total, false);
            }

            if (rightWidth > 0) {
                rightPage.drawHandle(canvas, x, y, rightWidth, total, true);
            }
        }

        @Override
        public boolean isReady() {
            // Returns the outer view's fitMode rather than a state of this box.
            return fitMode;
        }

        @Override
        public float getOffset(boolean ifFitWidth) {
            // maxScale fits the spread to the width and minScale fits it to the height.
            return ifFitWidth ? maxScale : minScale;
        }

        public float getLeftPageWidth() {
            return leftPage != null && leftPage.pageData != null ? leftPage.pageData.bounds.toRectF(zoom).width() : 0;
        }

        /**
         * Total pixel width at the given scale, with the second page scaled to the first page's
         * height. In left-to-right order a left-only spread counts its page twice, so a 600-wide
         * page at 0.5 gives 600; in right-to-left it gives 300.
         */
        @Override
        public int pageIndexOf(float offset) {
            if (this.leftPage.pageData == null && this.rightPage.pageData == null)
                return 0;

            IssuePage page = leftPage.pageData != null ? leftPage.pageData : rightPage.pageData;
            float leftWidth = leftPage.pageData != null ? page.bounds.toRectF(offset).width() : 0;
            IssuePage secondPage = rightPage.pageData != null ? rightPage.pageData : leftPage.pageData;
            float rightWidth = rightToLeft && rightPage.pageData == null ? 0 : secondPage.bounds.toRectF((offset * page.bounds.height) / secondPage.bounds.height).width();

            return (int) (leftWidth + rightWidth);
        }

        @Override
        public int pageIndexAt(float offset) {
            if (this.leftPage.pageData == null && this.rightPage.pageData == null)
                return 0;

            // Height of the first present page at the given scale.
            return (int) (leftPage.pageData == null ? rightPage.pageData : leftPage.pageData).bounds.toRectF(offset).height();
        }

        @Override
        public int pageAt(float offset) {
            // Past maxScale the spread is wider than the view and starts at 0; otherwise it is
            // centred, and the offset goes negative when the spread is wider than the view.
            if (canZoomTo(offset))
                return 0;

            int width = getViewWidth();
            return (width - pageIndexOf(offset)) / 2;
        }

        @Override
        public int getViewCount() {
            return pageIndexOf(zoom);
        }

        @Override
        public int getSpreadHeight() {
            return pageIndexAt(zoom);
        }

        @Override
        public boolean canZoomTo(float scale) {
            // Zero scales never count, so an unmeasured box reports false.
            return scale != 0 && maxScale != 0 && scale > maxScale;
        }

        private DoublePageNewspaperView outerView() {
            return DoublePageNewspaperView.this;
        }

        public float getRightPageWidth() {
            if (rightPage != null && rightPage.pageData != null && leftPage != null && leftPage.pageData != null) {
                // Scaled to the left page's height when both pages are present, as in drawSpread.
                return rightPage.pageData.bounds.toRectF((leftPage.pageData.bounds.height * zoom) / rightPage.pageData.bounds.height).width();
            } else if (rightPage != null && rightPage.pageData != null) {
                return rightPage.pageData.bounds.toRectF(zoom).width();
            }
            return 0;
        }

        @Override
        public boolean isZoomed() {
            // Reads the outer currentSpread, not this box: true only for a spread with just a left
            // page.
            return currentSpread.leftPage.pageData != null && currentSpread.rightPage.pageData == null;
        }

        public IssuePage getFirstPage() {
            return leftPage.pageData == null ? rightPage.pageData : leftPage.pageData;
        }

        @Override
        public int getCurrentPage() {
            return pageAt(zoom);
        }

        @Override
        public boolean isScrolling() {
            // Also reads the outer currentSpread: true only for a spread with just a right page.
            return currentSpread.leftPage.pageData == null && currentSpread.rightPage.pageData != null;
        }

        @Override
        public void invalidateLayout() {
            leftPage.release();
            rightPage.release();
        }

        @Override
        public float getMinZoom() {
            return maxScale;
        }

        @Override
        public float getZoom() {
            return minScale;
        }

        @Override
        public PageOverlayLayer[] getOverlays() {
            return new PageOverlayLayer[]{leftPage, rightPage};
        }

        @Override
        public void resetZoom() {
            // The polling handles go into the view's disposables; the layers hold the view only
            // through a weak reference.
            disposables.addAll(leftPage.startPolling(new WeakReference<>(DoublePageNewspaperView.this)), rightPage.startPolling(new WeakReference<>(DoublePageNewspaperView.this)));
        }

        public void clearTiles() {
            leftPage.buildPendingTasks();
            rightPage.buildPendingTasks();
        }

        @Override
        public void updateLayout() {
            // When the view is not yet measured, minScale stays 0 and maxScale keeps its previous
            // value.
            minScale = 0;
            float vHeight = getViewHeight();
            float vWidth = getViewWidth();
            if (vHeight <= 0 || vWidth <= 0)
                return;

            if (leftPage.pageData != null) {
                // Takes the larger height ratio, so the shorter page fills the height.
                minScale = Math.max(minScale, vHeight / leftPage.pageData.bounds.height);
            }

            if (rightPage.pageData != null) {
                minScale = Math.max(minScale, vHeight / rightPage.pageData.bounds.height);
            }

            int maxPageCount = pageIndexOf(1.0f);
            // A single-page spread is divided over twice its unscaled width, so one page takes
            // half the width. For pages of 600×800 in a 1000×800 view, minScale starts at 1.0 and
            // maxScale is 1000/1200 ≈ 0.833; minScale is then capped to it.
            maxScale = vWidth / ((leftPage.pageData == null || (rightPage.pageData == null && rightToLeft)) ? maxPageCount * 2 : maxPageCount);
            if (minScale > maxScale) {
                minScale = maxScale;
            }
        }

        @Override
        public boolean hitTest(float x, float y) {
            // Zoomed past maxScale, every point counts as a hit.
            if (canZoomTo(zoom))
                return true;

            float hitTestX;
            // The left edge is spreadGap for a right-only spread in left-to-right order,
            // getRightSpreadX for a left-only spread in right-to-left order, and the centred edge
            // otherwise.
            if (rightToLeft ? isZoomed() : isScrolling()) {
                hitTestX = rightToLeft ? getRightSpreadX() : spreadGap;
            } else {
                hitTestX = getCurrentPage();
            }

            if (x <= hitTestX - edgeTapMargin)
                return false;

            int leftWidth = (int) (leftPage.pageData != null ? leftPage.pageData.bounds.toRectF(zoom).width() : 0);
            int rightWidth = (int) (rightPage.pageData != null ? rightPage.pageData.bounds.toRectF(zoom).width() : 0);

            // Only x is tested, with both pages at the plain zoom. An edge at 100 with two
            // 400-wide pages and a margin of 5 accepts 95 < x < 905.
            return x < leftWidth + rightWidth + hitTestX + edgeTapMargin;
        }
    }
}
