/*
 * Binds a three-article group card: slot article1 takes article 0 through bindWithMaxLines with
 * 12, while article2 and article3 take articles 1 and 2 through plain TextFormatter.bind. Indexes
 * 0 to 2 are read without a size check, so the group needs at least three articles; a slot id
 * missing from the layout is skipped.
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

public final class TripleArticleAltLeadHolder extends ArticleViewHolder {
    public TripleArticleAltLeadHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ViewMode mode) {
        // Throws ClassCastException unless the model is an ArticleGroupFeedItem.
        ArticleGroupFeedItem groupModel = (ArticleGroupFeedItem) model;
        ViewGroup articleView = itemView.findViewById(R.id.article1);
        if (articleView != null) {
            TextFormatter.INSTANCE.bindWithMaxLines(listener, articleView, groupModel.articles.get(0).article, 12, groupModel.articles.get(0).config);
        }
        articleView = itemView.findViewById(R.id.article2);
        if (articleView != null) {
            TextFormatter.INSTANCE.bind(listener, articleView, groupModel.articles.get(1).article, groupModel.articles.get(1).config);
        }
        articleView = itemView.findViewById(R.id.article3);
        // Reached even when earlier slots were missing, since each lookup is checked on its own.
        if (articleView != null) {
            TextFormatter.INSTANCE.bind(listener, articleView, groupModel.articles.get(2).article, groupModel.articles.get(2).config);
        }
    }

    @Override
    public void unbind() {
    }
}
