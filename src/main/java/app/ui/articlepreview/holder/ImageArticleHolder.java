/*
 * Binds a single-article card. The formatter fills the whole item view from one article, and the
 * item view then gets a click handler that reports that article and its cover page to the
 * callbacks. A view keeps one click listener, so each bind replaces the handler from the holder's
 * previous use and taps always point at the newest article.
 */
package app.ui.articlepreview.holder;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.feed.card.PageSelector;
import app.channel.holder.TextFormatter;
import app.channel.holder.ArticleViewHolder;
import app.feed.listeners.IssueListCallbacks;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;

public final class ImageArticleHolder extends ArticleViewHolder {
    public ImageArticleHolder(View itemView) {
        super(itemView);
        View imageContainer = itemView.findViewById(R.id.image_container);
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // The model must be a single article item, not a group; another type throws
        // ClassCastException.
        ArticleFeedItem articleFeedItem = (ArticleFeedItem) model;
        TextFormatter articleBinder = TextFormatter.INSTANCE;
        View itemView = this.itemView;
        // mask 8: the last binding argument takes its default value
        articleBinder.bind(listener, itemView, articleFeedItem.article, null);
        this.itemView.setOnClickListener(new SingleArticleClickListener(listener, articleFeedItem));
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
    }
}
