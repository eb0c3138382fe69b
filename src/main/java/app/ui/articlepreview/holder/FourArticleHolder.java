/*
 * Binds a group card with four article slots, article1 to article4, found inside the holder's item
 * view. Each slot present in the inflated layout gets the article and config at the same index of
 * the group's list through the formatter's plain bind, and none gets a max-lines value. Slots
 * missing from the layout are skipped without reading the list. unbind is empty.
 */
package app.ui.articlepreview.holder;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.feed.card.PageSelector;
import app.channel.holder.TextFormatter;
import app.channel.holder.ArticleViewHolder;
import app.feed.listeners.IssueListCallbacks;
import app.feed.item.model.ArticleGroupFeedItem;
import app.feed.item.model.FeedItem;

public final class FourArticleHolder extends ArticleViewHolder {
    public FourArticleHolder(View itemView) {
        super(itemView);
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // The cast assumes an article group; slot n reads index n-1 only when its view was found,
        // so a layout with article1 to article4 needs four articles or get(3) throws
        // IndexOutOfBoundsException.
        ArticleGroupFeedItem articleGroupFeedItem = (ArticleGroupFeedItem) model;
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (viewGroup != null) {
            TextFormatter.INSTANCE.bind(listener, viewGroup, articleGroupFeedItem.articles.get(0).article, articleGroupFeedItem.articles.get(0).config);
        }
        ViewGroup viewGroup2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (viewGroup2 != null) {
            TextFormatter.INSTANCE.bind(listener, viewGroup2, articleGroupFeedItem.articles.get(1).article, articleGroupFeedItem.articles.get(1).config);
        }
        ViewGroup viewGroup3 = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (viewGroup3 != null) {
            TextFormatter.INSTANCE.bind(listener, viewGroup3, articleGroupFeedItem.articles.get(2).article, articleGroupFeedItem.articles.get(2).config);
        }
        ViewGroup viewGroup4 = (ViewGroup) this.itemView.findViewById(R.id.article4);
        if (viewGroup4 != null) {
            TextFormatter.INSTANCE.bind(listener, viewGroup4, articleGroupFeedItem.articles.get(3).article, articleGroupFeedItem.articles.get(3).config);
        }
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
    }
}
