/*
 * Runs as an RxJava Action and does one of two things: it releases the item's issue content when
 * an item was supplied, and otherwise it replaces the page set's pages with the captured ids.
 */
package app.catalog.net;

import app.comments.IssuePages;
import app.issue.download.LibraryItem;

import java.util.Set;
import io.reactivex.functions.Action;

public final class BundleSelectionUpdater implements Action {
    public final LibraryItem viewer;
    public final IssuePages bundle;
    public final Set pageIds;

    public BundleSelectionUpdater(LibraryItem libraryItem, IssuePages issuePages, Set set) {
        this.viewer = libraryItem;
        this.bundle = issuePages;
        this.pageIds = set;
    }

    public final void run() {
        LibraryItem libraryItem = this.viewer;
        IssuePages issuePages = this.bundle;
        Set set = this.pageIds;
        // A non-null item takes priority, so the page set is left untouched and the method returns
        // right after the release.
        if (libraryItem != null) {
            libraryItem.issueContent.release();
            return;
        }
        // Clearing before adding makes the pages equal to the captured set rather than a union of
        // old and new ids.
        issuePages.pages.clear();
        issuePages.pages.addAll(set);
    }
}
