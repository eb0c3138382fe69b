/*
 * Placeholder page used for navigation, whose page number, page name and section name all come
 * from one position, with a single zoom scale of 100.
 */
package app.issue.layout;

public final class PageNavItem extends IssuePage {

    public final int position;

    public PageNavItem(int page, IssueLayout issueLayout, PageRect layoutRect) {
        this.position = page;
        this.pageNumber = position;
        this.pageName = String.valueOf(position);
        this.sectionName = String.valueOf(pageNumber);
        this.layout = issueLayout;
        this.bounds = layoutRect;
        this.zoomScales = new int[]{100};
    }

    @Override
    public boolean isFirstPage() {
        // Which position counts as first flips with the layout's right-to-left setting.
        return layout.isRightToLeft() ? position != 0 : position == 0;
    }

    @Override
    public boolean isLastPage() {
        // Which page counts as last flips the same way, based on pageNumber.
        return layout.isRightToLeft() ? pageNumber == 0 : pageNumber != 0;
    }

    @Override
    public void selectInIssue() {
        // Page 0 selects page 1; any other page n selects n - 1, so page 3 selects page 2.
        if (pageNumber == 0) {
            layout.getIssue().setCurrentPageNumber(1);
        } else {
            layout.getIssue().setCurrentPageNumber(pageNumber - 1);
        }

    }

    @Override
    public boolean isPlaceholder() {
        return true;
    }
}
