/*
 * Binds the first four entries of an ArticleGroupFeedItem's article list into slots article1 to
 * article4 with plain TextFormatter.bind, entry k going to slot k+1. Arguments other than
 * imageLoader are null-checked, the item is cast to the group type, and a slot absent from the
 * layout is skipped along with its entry.
 */
package app.homefeed.adapter.x2.preview;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.channel.holder.TextFormatter;
import app.channel.holder.ArticleViewHolder;
import app.feed.card.PageSelector;
import app.feed.item.model.ArticleGroupFeedItem;
import app.feed.item.model.FeedItem;
import app.feed.listeners.IssueListCallbacks;
import java.util.Objects;

public final class FourArticleViewHolder extends ArticleViewHolder {
    public FourArticleViewHolder(View view) {
        super(view);
        Objects.requireNonNull(view, "itemView");
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem feedItem, IssueListCallbacks issueListCallbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        // Failed checks throw NullPointerException named after the argument, so nothing is bound
        // partially for a null argument.
        Objects.requireNonNull(service, "service");
        Objects.requireNonNull(feedItem, "model");
        Objects.requireNonNull(issueListCallbacks, "listener");
        Objects.requireNonNull(pageSelector, "articlePreviewLayoutManager");
        Objects.requireNonNull(viewMode, "mode");
        // Throws ClassCastException for a FeedItem that is not an ArticleGroupFeedItem.
        ArticleGroupFeedItem articleGroupFeedItem = (ArticleGroupFeedItem) feedItem;
        // A null lookup result skips the slot and its list entry.
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (viewGroup != null) {
            // TextFormatter receives the callbacks, the article and the entry's config.
            TextFormatter.INSTANCE.bind(issueListCallbacks, viewGroup, articleGroupFeedItem.articles.get(0).article, articleGroupFeedItem.articles.get(0).config);
        }
        ViewGroup viewGroup2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (viewGroup2 != null) {
            TextFormatter.INSTANCE.bind(issueListCallbacks, viewGroup2, articleGroupFeedItem.articles.get(1).article, articleGroupFeedItem.articles.get(1).config);
        }
        ViewGroup viewGroup3 = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (viewGroup3 != null) {
            TextFormatter.INSTANCE.bind(issueListCallbacks, viewGroup3, articleGroupFeedItem.articles.get(2).article, articleGroupFeedItem.articles.get(2).config);
        }
        ViewGroup viewGroup4 = (ViewGroup) this.itemView.findViewById(R.id.article4);
        if (viewGroup4 != null) {
            // Index 3 must exist whenever article4 is in the layout, or IndexOutOfBoundsException
            // is thrown.
            TextFormatter.INSTANCE.bind(issueListCallbacks, viewGroup4, articleGroupFeedItem.articles.get(3).article, articleGroupFeedItem.articles.get(3).config);
        }
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
    }
}
