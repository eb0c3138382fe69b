/*
 * Runnable that scrolls the issue text view to its article position, finds the page number of the
 * row there, and updates the page info with the first area of that page.
 */
package app.feed.listeners;

import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.feed.item.model.TextItem;
import app.toc.items.ArticleCardItem;
import app.toc.items.ListItem;
import app.issue.download.LibraryItem;

public final class NavigateToIssueRunnable implements Runnable {
    public final IssueTextView issueTextView;
    public final LibraryItem serviceItem;

    @Override
    public final void run() {
        IssueTextView issueTextView = this.issueTextView;
        LibraryItem libraryItem = this.serviceItem;
        int titlePosition = issueTextView.scrollToArticle(null);
        // -1 means scrollToArticle found no row, so nothing is updated.
        if (titlePosition != -1) {
            ListItem listItem = issueTextView.flowAdapter.getRow(titlePosition);
            int i = -1;
            // Card rows take their wrapped article's page; other rows use a TextItem's type or an
            // ArticleFeedItem's page, and any other item keeps -1.
            if (listItem instanceof ArticleCardItem) {
                i = ((ArticleFeedItem) ((ArticleCardItem) listItem).item).article.frame.pageNumber;
            } else {
                FeedItem feedItem = listItem.item;
                if (feedItem instanceof TextItem) {
                    i = ((TextItem) feedItem).type;
                } else if (feedItem instanceof ArticleFeedItem) {
                    i = ((ArticleFeedItem) feedItem).article.frame.pageNumber;
                }
            }
            // get(0) throws IndexOutOfBoundsException if the page has no areas.
            issueTextView.updatePageInfo(libraryItem.issueContent.getPage(i).areas.get(0), false);
        }
    }

    public NavigateToIssueRunnable(IssueTextView issueTextView, LibraryItem libraryItem) {
        this.issueTextView = issueTextView;
        this.serviceItem = libraryItem;
    }
}
