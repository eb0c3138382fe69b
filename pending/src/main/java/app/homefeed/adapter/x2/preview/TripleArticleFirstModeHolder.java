package app.homefeed.adapter.x2.preview;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.channel.holder.ArticleBinder;
import app.channel.holder.ArticleViewHolder;
import app.feed.item.model.ArticleGroupFeedItem;
import app.feed.item.model.FeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.feed.card.PageSelector;
import app.view.ViewConfig;

/**
 * Three-slot group card whose first slot uses style 11 and whose other two slots use the default
 * style.
 */
public final class TripleArticleFirstModeHolder extends ArticleViewHolder {
    public TripleArticleFirstModeHolder(View view) {
        super(view);
    }

    /**
     * The group must hold at least three articles when all three slots exist in the layout, or the
     * list lookup throws.
     */
    @Override
    public void bind(Service service, FeedItem feedItem, IssueListCallbacks issueListCallbacks, r1.a.a imageLoader, PageSelector pageSelector, ViewConfig.ViewMode viewMode) {
        // Any other feed item type throws a ClassCastException here.
        ArticleGroupFeedItem articleGroupFeedItem = (ArticleGroupFeedItem) feedItem;
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        // A missing slot is skipped, and its article index is not read, so the layout alone
        // decides which articles are required.
        if (viewGroup != null) {
            ArticleBinder.Companion.bindArticleWithStyle(issueListCallbacks, viewGroup, articleGroupFeedItem.articles.get(0).article, 11, articleGroupFeedItem.articles.get(0).displayMode);
        }
        ViewGroup viewGroup2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (viewGroup2 != null) {
            ArticleBinder.Companion.bindArticle(issueListCallbacks, viewGroup2, articleGroupFeedItem.articles.get(1).article, articleGroupFeedItem.articles.get(1).displayMode);
        }
        ViewGroup viewGroup3 = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (viewGroup3 != null) {
            ArticleBinder.Companion.bindArticle(issueListCallbacks, viewGroup3, articleGroupFeedItem.articles.get(2).article, articleGroupFeedItem.articles.get(2).displayMode);
        }
    }

    /**
     * Nothing is released here, so a recycled holder keeps its last binding until the next bind.
     */
    @Override
    public void unbind() {
    }
}
