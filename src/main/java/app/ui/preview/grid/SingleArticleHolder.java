/*
 * Binds the first article of a group card into slot article1 through TextFormatter.bind with that
 * entry's config; any further articles in the group are ignored.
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

public final class SingleArticleHolder extends ArticleViewHolder {
    public SingleArticleHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ViewMode mode) {
        // Requires an ArticleGroupFeedItem with at least one article: another FeedItem type fails
        // the cast, and index 0 is read unchecked.
        ArticleGroupFeedItem groupModel = (ArticleGroupFeedItem) model;
        // If the layout has no article1 view, bind does nothing at all.
        ViewGroup articleView = itemView.findViewById(R.id.article1);
        if (articleView != null) {
            TextFormatter.INSTANCE.bind(listener, articleView, groupModel.articles.get(0).article, groupModel.articles.get(0).config);
        }
    }

    @Override
    public void unbind() {
    }
}
