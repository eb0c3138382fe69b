/*
 * Feed adapter that lists a named collection's articles below a single header row. The constructor
 * gives HomeFeedAdapter a fixed setup (TopNews mode, the no-op runnable), puts an RSS section
 * header at index 0 and requests the first page. leadingItemCount keeps clearItems and
 * indexInFeedSource aware of that header. onBindViewHolder retitles the header with the collection
 * name.
 */
package app.hub.adapters;

import android.view.View;

import app.articles.parse.AbstractFeedProvider;
import app.articles.webbridge.ArticleHtmlController.ViewMode;
import app.bookmarks.collections.HomeFeedAdapter;
import app.channel.holder.ArticleViewHolder;
import app.channel.holder.SectionHeaderViewHolder;
import app.di.AppContainer;
import app.feed.card.PageSelector;
import app.feed.item.model.SectionHeaderItem;
import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;
import app.toc.items.ListItem;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionArticlesAdapter extends HomeFeedAdapter {
    public final String collectionName;
    /**
     * Number of rows that come before the feed items. It is set to 1 for the single header.
     */
    public final int leadingItemCount;

    public CollectionArticlesAdapter(AbstractFeedProvider feedProvider2, PageSelector pageSelector, IssueListCallbacks issueListCallbacks, String str) {
        super(feedProvider2, AppContainer.getInstance().newsfeedViewHolderFactory, issueListCallbacks, null, pageSelector, ViewMode.TopNews, false, NoOpRunnable.INSTANCE, null);
        Intrinsics.checkNotNullParameter(feedProvider2, "provider");
        Intrinsics.checkNotNullParameter(pageSelector, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(issueListCallbacks, "listener");
        Intrinsics.checkNotNullParameter(str, "collectionName");
        AppContainer appContainer = AppContainer.getInstance();
        Intrinsics.checkNotNullExpressionValue(appContainer, "ServiceLocator.getInstance()");
        this.collectionName = str;
        this.leadingItemCount = 1;
        // The header is added before the first page is requested, so it sits at index 0.
        this.items.add(new ListItem(new SectionHeaderItem(SectionHeaderItem.SectionType.RSS)));
        loadNextPage();
    }

    @Override
    public void clearItems() {
        // Removes everything after the leading header items.
        int size = this.items.size() - 1;
        // Removes from the end down to index leadingItemCount. With 5 items and a count of 1
        // that is indices 4 to 1, so the header stays.
        int i2 = this.leadingItemCount;
        // With only the header (or nothing) left, size is below i2, so nothing is removed.
        if (size >= i2) {
            while (true) {
                this.items.remove(size);
                if (size == i2) {
                    return;
                }
                size--;
            }
        }
    }

    @Override
    public int indexInFeedSource(Article article) {
        // Feed indices are shifted past the header. For example, an article at feed index 3 is at
        // adapter position 4.
        return this.leadingItemCount + super.indexInFeedSource(article);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder<?> articleViewHolder, int i2) {
        Intrinsics.checkNotNullParameter(articleViewHolder, "holder");
        super.onBindViewHolder(articleViewHolder, i2);
        if (articleViewHolder instanceof SectionHeaderViewHolder) {
            SectionHeaderViewHolder sectionHeaderViewHolder = (SectionHeaderViewHolder) articleViewHolder;
            // Invisible, so the divider still takes up space.
            sectionHeaderViewHolder.topDivider.setVisibility(View.INVISIBLE);
            // The lower divider is hidden as well, leaving the header title set to the collection
            // name.
            sectionHeaderViewHolder.setDividerVisible(false);
            String str = this.collectionName;
            Intrinsics.checkNotNullParameter(str, "text");
            sectionHeaderViewHolder.titleView.setText(str);
        }
    }
}
