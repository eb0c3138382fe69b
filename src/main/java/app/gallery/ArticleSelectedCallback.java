/*
 * Moves the reader to a section picked in the table-of-contents popup. It sets the issue's current
 * page number first, then navigates the NewspaperView to that page.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import app.issue.layout.IssuePage;
import app.toc.adapter.TocPopup;

public final class ArticleSelectedCallback implements TocPopup.SectionListener {
    public final NewspaperView owner;

    @Override
    public final void onSectionSelected(IssuePage issuePage) {
        NewspaperView newspaperView = this.owner;
        newspaperView.issue.setCurrentPageNumber(issuePage.pageNumber);
        newspaperView.goToPageNumber(issuePage.pageNumber);
    }

    public ArticleSelectedCallback(NewspaperView owner) {
        this.owner = owner;
    }
}
