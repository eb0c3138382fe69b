/*
 * Binds an ArticleGroupFeedItem into four slots, article1 to article4, with list index k feeding
 * slot k+1. The first two slots use plain TextFormatter.bind. The last two use bindWithMaxLines
 * with a limit of 10. Arguments other than imageLoader must be non-null, and the item must be an
 * ArticleGroupFeedItem.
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

public final class FourArticleMixedViewHolder extends ArticleViewHolder {
    public FourArticleMixedViewHolder(View view) {
        super(view);
        Objects.requireNonNull(view, "itemView");
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem feedItem, IssueListCallbacks issueListCallbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        // A null argument throws NullPointerException carrying the argument's name.
        Objects.requireNonNull(service, "service");
        Objects.requireNonNull(feedItem, "model");
        Objects.requireNonNull(issueListCallbacks, "listener");
        Objects.requireNonNull(pageSelector, "articlePreviewLayoutManager");
        Objects.requireNonNull(viewMode, "mode");
        // Throws ClassCastException if the item is some other FeedItem subtype.
        ArticleGroupFeedItem articleGroupFeedItem = (ArticleGroupFeedItem) feedItem;
        // Slots absent from the layout are skipped, and their list entries are then never read.
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (viewGroup != null) {
            TextFormatter.INSTANCE.bind(issueListCallbacks, viewGroup, articleGroupFeedItem.articles.get(0).article, articleGroupFeedItem.articles.get(0).config);
        }
        ViewGroup viewGroup2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (viewGroup2 != null) {
            TextFormatter.INSTANCE.bind(issueListCallbacks, viewGroup2, articleGroupFeedItem.articles.get(1).article, articleGroupFeedItem.articles.get(1).config);
        }
        ViewGroup viewGroup3 = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (viewGroup3 != null) {
            // Line-limited binding starts at the third slot, passing 10 as the maximum.
            TextFormatter.INSTANCE.bindWithMaxLines(issueListCallbacks, viewGroup3, articleGroupFeedItem.articles.get(2).article, 10, articleGroupFeedItem.articles.get(2).config);
        }
        ViewGroup viewGroup4 = (ViewGroup) this.itemView.findViewById(R.id.article4);
        if (viewGroup4 != null) {
            // Index 3 is the highest read, so four entries are required when article4 is present.
            TextFormatter.INSTANCE.bindWithMaxLines(issueListCallbacks, viewGroup4, articleGroupFeedItem.articles.get(3).article, 10, articleGroupFeedItem.articles.get(3).config);
        }
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
    }
}
