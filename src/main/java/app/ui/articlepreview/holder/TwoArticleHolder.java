/*
 * Binds a two-slot group card where article1 and article2 both go through bindWithMaxLines with 9,
 * each filled from the group's article and config at index 0 and 1. Slots missing from the layout
 * are skipped without reading the list. unbind is empty.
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

public final class TwoArticleHolder extends ArticleViewHolder {
    public TwoArticleHolder(View itemView) {
        super(itemView);
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // The model must be an article group; with both slots in the layout, at least two articles
        // are needed or get(1) throws, and further articles are not shown.
        ArticleGroupFeedItem articleGroupFeedItem = (ArticleGroupFeedItem) model;
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (viewGroup != null) {
            TextFormatter.INSTANCE.bindWithMaxLines(listener, viewGroup, articleGroupFeedItem.articles.get(0).article, 9, articleGroupFeedItem.articles.get(0).config);
        }
        ViewGroup viewGroup2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (viewGroup2 != null) {
            // Same value of 9 as the first slot, so both articles are bound through the same path.
            TextFormatter.INSTANCE.bindWithMaxLines(listener, viewGroup2, articleGroupFeedItem.articles.get(1).article, 9, articleGroupFeedItem.articles.get(1).config);
        }
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
    }
}
