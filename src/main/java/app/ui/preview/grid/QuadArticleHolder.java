/*
 * Binds a four-article group card, pairing article index k with slot id article(k+1) for k from 0
 * to 3, each through plain TextFormatter.bind with that entry's config. Slots are filled one by
 * one and independently, so a slot id missing from the layout is skipped without affecting the
 * rest. The group must hold at least four articles, as every index is read without a size check.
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

public final class QuadArticleHolder extends ArticleViewHolder {
    public QuadArticleHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ViewMode mode) {
        // Only an ArticleGroupFeedItem survives this cast; other FeedItem types throw
        // ClassCastException.
        ArticleGroupFeedItem groupModel = (ArticleGroupFeedItem) model;
        ViewGroup articleView = itemView.findViewById(R.id.article1);
        if (articleView != null) {
            TextFormatter.INSTANCE.bind(listener, articleView, groupModel.articles.get(0).article, groupModel.articles.get(0).config);
        }
        articleView = itemView.findViewById(R.id.article2);
        if (articleView != null) {
            TextFormatter.INSTANCE.bind(listener, articleView, groupModel.articles.get(1).article, groupModel.articles.get(1).config);
        }
        articleView = itemView.findViewById(R.id.article3);
        if (articleView != null) {
            TextFormatter.INSTANCE.bind(listener, articleView, groupModel.articles.get(2).article, groupModel.articles.get(2).config);
        }
        articleView = itemView.findViewById(R.id.article4);
        if (articleView != null) {
            // The fourth entry is read only when article4 exists in the layout, so a layout with
            // three slots never touches index 3.
            TextFormatter.INSTANCE.bind(listener, articleView, groupModel.articles.get(3).article, groupModel.articles.get(3).config);
        }
    }

    @Override
    public void unbind() {
    }
}
