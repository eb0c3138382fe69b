/*
 * A page view holder that shows a page's section label only where a new section begins, and picks
 * the neighbour to compare from the layout's reading direction.
 */
package app.pageslider;

import android.view.View;
import android.widget.TextView;

import app.issue.layout.IssuePage;

public class PageDateLabelHolder extends PageViewHolder {
    public PageDateLabelHolder(View view) {
        super(view);
    }

    @Override
    public void bindPageLabel(IssuePage issuePage, TextView textView) {
        // Null pages, and pages whose section name is just their page number (page 7 named "7",
        // for example), fall through to GONE, which frees the label's space.
        if (issuePage != null && !String.valueOf(issuePage.pageNumber).equals(issuePage.sectionName)) {
            PageViewHolder.bindPageText(issuePage, textView);
            IssuePage neighbourPage;
            // The neighbour is getNextPage in right-to-left layouts and getPreviousPage otherwise;
            // INVISIBLE, unlike GONE, keeps the label's space in the layout.
            if (issuePage.layout.isRightToLeft()) {
                neighbourPage = issuePage.getNextPage();
            } else {
                neighbourPage = issuePage.getPreviousPage();
            }
            // Hide the label when the neighbouring page belongs to the same section
            textView.setVisibility(neighbourPage != null && neighbourPage.sectionName.equals(issuePage.sectionName) ? View.INVISIBLE : View.VISIBLE);
            return;
        }
        textView.setVisibility(View.GONE);
    }
}
