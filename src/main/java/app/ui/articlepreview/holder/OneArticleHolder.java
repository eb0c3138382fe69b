/*
 * Binds a group card with one slot, article1, inside the item view, filling it from the group's
 * first article and its config with 10 passed as the max-lines value. When the layout has no such
 * slot, nothing is bound and the group's list is never read. unbind is empty.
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

public final class OneArticleHolder extends ArticleViewHolder {
    public OneArticleHolder(View itemView) {
        super(itemView);
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // Only index 0 is read, so any further articles in the group are ignored.
        ArticleGroupFeedItem articleGroupFeedItem = (ArticleGroupFeedItem) model;
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (viewGroup != null) {
            TextFormatter.INSTANCE.bindWithMaxLines(listener, viewGroup, articleGroupFeedItem.articles.get(0).article, 10, articleGroupFeedItem.articles.get(0).config);
        }
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
    }
}
