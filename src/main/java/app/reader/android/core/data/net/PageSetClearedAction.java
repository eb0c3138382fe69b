package app.reader.android.core.data.net;

import app.issue.download.LibraryItem;
import app.issue.layout.IssueLayout;

import io.reactivex.functions.Action;

/**
 * Runs once the server has cleared every collection of a page set: the issue's page sets are
 * fetched again so the layout shows what the server now holds.
 */
public final class PageSetClearedAction implements Action {

    public final LibraryItem item;

    public PageSetClearedAction(LibraryItem item) {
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
