/*
 * Models one page of an issue: its number, names, bounds, zoom scales, article areas, link areas
 * and annotations. Navigation helpers index into the owning layout's page list, converting 1-based
 * page numbers to 0-based indices and swapping direction for right-to-left layouts. They expect
 * that list to hold pages 1 to N in number order. The hit-testing and viewport helpers work in
 * unscaled page coordinates.
 */
package app.issue.layout;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import app.issue.download.LibraryItem;
import app.parse.expunge.Expunge;
import app.library.pages.PageTable;

import java.util.ArrayList;
import java.util.List;

public class IssuePage {

    /**
     * Owning layout; every navigation, position and viewport helper below reads it, so it must be
     * set first.
     */
    public IssueLayout layout;
    public int pageNumber;
    public String sectionName;
    public String pageName;
    public List<Article> areas;
    public List<LayoutArea> layoutAreas;
    public PageRect bounds;
    public int[] zoomScales;
    public ArrayList<Expunge> annotations;
    /**
     * Separate from layout's issue; only toString reads it here.
     */
    public LibraryItem issue;
    public List<AnalyticsSource> contentItems;

    public IssuePage() {
    }

    public IssuePage(int pageNumber) {
        this.pageNumber = pageNumber;
    }


    /**
     * Returns the bounds of the first page-table row for the issue, or null when the cursor is
     * null or holds no rows.
     */
    public static PageRect loadBounds(LibraryItem issue) {

        Cursor cursor = PageTable.queryByLibraryItem(issue);
        if (cursor != null) {
            try {
                int col_width = cursor.getColumnIndex("width");
                int col_height = cursor.getColumnIndex("height");
                if (cursor.moveToNext()) {
                    return PageRect.parse(String.format("0 0 %s %s", cursor.getInt(col_width), cursor.getInt(col_height)));
                }
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * The point is truncated to int and box edges are inclusive: a box at 10, 20 sized 100 by 50
     * covers x 10 to 110 and y 20 to 70. The first article in list order with any covering box
     * wins.
     */
    public Article findAreaAt(float x, float y) {
        if (areas != null) {
            for (Article area : areas) {
                if (area.boxes != null && !area.boxes.isEmpty()) {
                    for (final PageRect box : area.boxes) {
                        final boolean isInArea = (int) x >= box.left && (int) x <= box.left + box.width
                                && (int) y >= box.top && (int) y <= box.top + box.height;
                        if (isInArea) {
                            return area;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The viewport is the view size divided by scale, offset by the scroll position; rects fully
     * outside it are skipped, and null means none is visible. Left-to-right keeps the rect whose
     * left edge is nearest scrollX. Right-to-left keeps the rect whose right edge is nearest
     * scrollX plus the full viewport width. On ties the earlier rect stays.
     */
    public PageRect findBoundsInView(View view, List<PageRect> rects, float scale, float scrollX, float scrollY) {
        PageRect leftBounds = null;

        for (PageRect bounds : rects) {
            if (bounds.top + bounds.height < scrollY || bounds.top > view.getHeight() / scale + scrollY) {
                continue;
            }

            if (bounds.left + bounds.width < scrollX || bounds.left >= view.getWidth() / scale + scrollX) {
                continue;
            }

            if (leftBounds == null) {
                leftBounds = bounds;
                continue;
            }

            boolean isLeft;

            if (layout.isRightToLeft()) {
                final float half = view.getWidth() / scale;
                isLeft = Math.abs(bounds.left + bounds.width - scrollX - half)
                        < Math.abs(leftBounds.left + leftBounds.width - scrollX - half);
            } else {
                isLeft = Math.abs(bounds.left - scrollX) < Math.abs(leftBounds.left - scrollX);

            }

            if (isLeft) {
                leftBounds = bounds;
            }
        }

        return leftBounds;
    }

    public IssuePage getNextPage() {
        // Left-to-right, page 3 gives index 3, which is page 4; right-to-left, it gives index 1,
        // which is page 2.
        int index = layout.isRightToLeft() ? pageNumber - 2 : pageNumber;
        return getPageAt(index);
    }

    /**
     * Takes a 0-based list index and returns null outside the list.
     */
    public final IssuePage getPageAt(int index) {
        if (index < 0 || index >= layout.getPages().size()) {
            return null;
        }
        return layout.getPages().get(index);
    }

    /**
     * Mirror of getNextPage: left-to-right, page 3 gives index 1, which is page 2; right-to-left,
     * it gives index 3, which is page 4.
     */
    public IssuePage getPreviousPage() {
        int index = pageNumber;
        if (!layout.isRightToLeft()) {
            index -= 2;
        }
        return getPageAt(index);
    }

    /**
     * Joins the scales with commas and no spaces, e.g. {100, 200} gives "100,200".
     */
    public String getZoomScalesString() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (int scale : zoomScales) {
            if (first) {
                first = false;
            } else {
                sb.append(',');
            }
            sb.append(scale);
        }
        return sb.toString();
    }

    /**
     * In a right-to-left layout the first page shown is the highest-numbered one.
     */
    public boolean isFirstPage() {
        if (layout.isRightToLeft()) {
            return pageNumber == layout.getPages().size();
        }
        return pageNumber == 1;
    }

    public boolean isLastPage() {
        if (layout.isRightToLeft()) {
            return pageNumber == 1;
        }
        return pageNumber == layout.getPages().size();
    }

    /**
     * With an even count this is the last page. With an odd count it is page 1 for right-to-left,
     * or either of the last two pages otherwise, e.g. pages 4 and 5 of 5.
     */
    public boolean isRightmostPage() {
        boolean isEvenPageCount = layout.getPages().size() % 2 == 0;

        return isEvenPageCount ? isLastPage() : (layout.isRightToLeft() ? pageNumber == 1 : pageNumber == layout.getPages().size() || pageNumber + 1 == layout.getPages().size());
    }

    /**
     * Left-to-right, page 1 and every odd page are left pages; right-to-left, the even pages are.
     */
    public boolean isLeftPage() {
        if (layout.isRightToLeft()) {
            return pageNumber != 1 && pageNumber % 2 == 0;
        }
        return pageNumber == 1 || pageNumber % 2 != 0;
    }

    /**
     * Stores this page's number as the issue's current page.
     */
    public void selectInIssue() {
        layout.getIssue().setCurrentPageNumber(pageNumber);
    }

    /**
     * This class always answers false.
     */
    public boolean isPlaceholder() {
        return false;
    }

    /**
     * Gives e.g. "Page 3 A3 Section=News"; the page name is omitted when it is empty or equals the
     * number.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Page").append(" ").append(pageNumber).append(" ");

        if (!TextUtils.isEmpty(pageName) && !String.valueOf(pageNumber).equals(pageName)) {
            sb.append(pageName);
        }
        sb.append(TextUtils.isEmpty(sectionName) ? "" : " Section=" + sectionName);
        sb.append(issue != null ? " From Issue: " + issue.getIssueId() : "");
        return sb.toString();
    }
}
