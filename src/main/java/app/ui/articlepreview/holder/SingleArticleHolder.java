/*
 * Binds a one-article card by letting the formatter fill the whole item view from the article. It
 * then makes the entire item view clickable through ArticleClickListener, which reports the
 * article and its cover page to the callbacks. A fresh listener is created on every bind,
 * replacing the one from the holder's previous use.
 */
package app.ui.articlepreview.holder;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.feed.card.PageSelector;
import app.channel.holder.TextFormatter;
import app.channel.holder.ArticleViewHolder;
import app.feed.listeners.IssueListCallbacks;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;

public final class SingleArticleHolder extends ArticleViewHolder {
    public SingleArticleHolder(View itemView) {
        super(itemView);
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // The model must be a single article item; a group item throws ClassCastException here.
        ArticleFeedItem articleFeedItem = (ArticleFeedItem) model;
        TextFormatter articleBinder = TextFormatter.INSTANCE;
        View itemView = this.itemView;
        // mask 8: the last binding argument takes its default value
        articleBinder.bind(listener, itemView, articleFeedItem.article, null);
        this.itemView.setOnClickListener(new ArticleClickListener(listener, articleFeedItem));
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
    }
}
