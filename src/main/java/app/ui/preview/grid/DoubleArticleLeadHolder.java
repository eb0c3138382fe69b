/*
 * Binds a two-article group card by giving article 0 to slot article1 and article 1 to article2
 * through plain TextFormatter.bind, each with its own config. Both indexes are read without a size
 * check, so the group must have at least two articles; a missing slot id only skips that slot.
 */
package app.ui.preview.grid;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.feed.card.PageSelector;
import app.channel.holder.TextFormatter;
import app.channel.holder.ArticleViewHolder;
import app.feed.listeners.IssueListCallbacks;
import app.feed.item.model.ArticleGroupFeedItem;
import app.feed.item.model.FeedItem;
import app.articles.webbridge.ArticleHtmlController.ViewMode;

public final class DoubleArticleLeadHolder extends ArticleViewHolder {
    public DoubleArticleLeadHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ViewMode mode) {
        // The cast fails with ClassCastException unless the model is an ArticleGroupFeedItem.
        ArticleGroupFeedItem groupModel = (ArticleGroupFeedItem) model;
        ViewGroup articleView = itemView.findViewById(R.id.article1);
        if (articleView != null) {
            TextFormatter.INSTANCE.bind(listener, articleView, groupModel.articles.get(0).article, groupModel.articles.get(0).config);
        }
        articleView = itemView.findViewById(R.id.article2);
        if (articleView != null) {
            TextFormatter.INSTANCE.bind(listener, articleView, groupModel.articles.get(1).article, groupModel.articles.get(1).config);
        }
    }

    /**
     * With no fields of its own, the holder has nothing to release here.
     */
    @Override
    public void unbind() {
    }
}
