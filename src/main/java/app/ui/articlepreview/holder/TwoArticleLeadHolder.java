/*
 * Binds a two-article group card: the first article goes to slot article1 through plain
 * TextFormatter.bind, the second to article2 through bindWithMaxLines with 5. It reads indexes 0
 * and 1 without a size check, so the group must hold at least two articles.
 */
package app.ui.articlepreview.holder;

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

public final class TwoArticleLeadHolder extends ArticleViewHolder {
    public TwoArticleLeadHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ViewMode mode) {
        // The cast requires an ArticleGroupFeedItem; any other FeedItem throws ClassCastException
        // here.
        ArticleGroupFeedItem groupModel = (ArticleGroupFeedItem) model;
        // A layout without this id is tolerated: the null check skips the slot rather than
        // failing.
        ViewGroup articleView = itemView.findViewById(R.id.article1);
        if (articleView != null) {
            TextFormatter.INSTANCE.bind(listener, articleView, groupModel.articles.get(0).article, groupModel.articles.get(0).config);
        }
        articleView = itemView.findViewById(R.id.article2);
        if (articleView != null) {
            TextFormatter.INSTANCE.bindWithMaxLines(listener, articleView, groupModel.articles.get(1).article, 5, groupModel.articles.get(1).config);
        }
    }

    @Override
    public void unbind() {
    }
}
