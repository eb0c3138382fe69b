/*
 * Binds the first three articles of a group feed item into slots article1 to article3, giving the
 * first slot bindWithMaxLines with 11 and the other two plain bind calls. Missing slots are
 * skipped, and unbind does nothing.
 */
package app.homefeed.adapter.x2.preview;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.channel.holder.TextFormatter;
import app.channel.holder.ArticleViewHolder;
import app.feed.item.model.ArticleGroupFeedItem;
import app.feed.item.model.FeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.feed.card.PageSelector;
import app.articles.webbridge.ArticleHtmlController;

public final class TripleArticleFirstModeHolder extends ArticleViewHolder {
    public TripleArticleFirstModeHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, IssueListCallbacks issueListCallbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        // Any FeedItem that is not an ArticleGroupFeedItem makes this cast throw
        // ClassCastException.
        ArticleGroupFeedItem articleGroupFeedItem = (ArticleGroupFeedItem) feedItem;
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        // Each article index is read only after its slot is found, so a layout with all three
        // slots needs at least three articles or get throws IndexOutOfBoundsException.
        if (viewGroup != null) {
            // The limit of 11 on this first slot is the only point where this bind differs from
            // TripleArticleHolder's.
            TextFormatter.INSTANCE.bindWithMaxLines(issueListCallbacks, viewGroup, articleGroupFeedItem.articles.get(0).article, 11, articleGroupFeedItem.articles.get(0).config);
        }
        ViewGroup viewGroup2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (viewGroup2 != null) {
            TextFormatter.INSTANCE.bind(issueListCallbacks, viewGroup2, articleGroupFeedItem.articles.get(1).article, articleGroupFeedItem.articles.get(1).config);
        }
        ViewGroup viewGroup3 = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (viewGroup3 != null) {
            TextFormatter.INSTANCE.bind(issueListCallbacks, viewGroup3, articleGroupFeedItem.articles.get(2).article, articleGroupFeedItem.articles.get(2).config);
        }
    }

    @Override
    public void unbind() {
    }
}
