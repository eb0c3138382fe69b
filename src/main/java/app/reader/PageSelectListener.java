/*
 * Table-of-contents listener: picking a section stores that section's page number on the reader's
 * current item, then passes the same number to ensurePageVisible so the reader shows it.
 */
package app.reader;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

import app.issue.layout.IssuePage;
import app.toc.adapter.TocPopup;

public final class PageSelectListener implements TocPopup.SectionListener {
    public final DocumentReaderActivity activity;

    public PageSelectListener(DocumentReaderActivity documentReaderActivity) {
        this.activity = documentReaderActivity;
    }

    @Override
    public void onSectionSelected(IssuePage issuePage) {
        DocumentReaderActivity.getCurrentItem(this.activity).setCurrentPageNumber(issuePage.pageNumber);
        DocumentReaderActivity.ensurePageVisible(this.activity, issuePage.pageNumber);
    }
}
