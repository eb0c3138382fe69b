package app.reader.android.core.data.net;

import app.comments.IssuePages;
import app.issue.download.LibraryItem;
import app.issue.layout.IssueLayout;

import java.util.Set;

import io.reactivex.functions.Action;

/**
 * Runs once the server has moved a page set to other pages: the local set takes the new pages and
 * the issue's page sets are fetched again.
 */
public final class PageSetUpdatedAction implements Action {

    public final LibraryItem item;
    public final IssuePages pageSet;
    public final Set<Integer> pages;

    public PageSetUpdatedAction(LibraryItem item, IssuePages pageSet, Set<Integer> pages) {
        this.item = item;
        this.pageSet = pageSet;
        this.pages = pages;
    }

    @Override
    public void run() {
        pageSet.pages = pages;
        IssueLayout layout = item != null ? item.issueContent : null;
        if (layout != null) {
            layout.fetchPageSets();
        }
    }
}
