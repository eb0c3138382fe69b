package app.reader.android.core.data.net;

import app.issue.download.LibraryItem;
import app.issue.layout.IssueLayout;

import io.reactivex.functions.Action;

/**
 * Runs once the server has created a page set for the selected pages: the issue's page sets are
 * fetched again so the layout shows what the server now holds.
 */
public final class PageSetCreatedAction implements Action {

    public final LibraryItem item;

    public PageSetCreatedAction(LibraryItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        IssueLayout layout = item != null ? item.issueContent : null;
        if (layout != null) {
            layout.fetchPageSets();
        }
    }
}
