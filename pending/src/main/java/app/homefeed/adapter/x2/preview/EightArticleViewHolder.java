package app.homefeed.adapter.x2.preview;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.channel.holder.ArticleBinder;
import app.channel.holder.ArticleViewHolder;
import app.feed.card.PageSelector;
import app.feed.item.model.ArticleGroupFeedItem;
import app.feed.item.model.FeedItem;
import app.feed.listeners.IssueListCallbacks;
import java.util.Objects;

/**
 * Binds a group of eight articles into the slots article1 to article8.
 */
public final class EightArticleViewHolder extends ArticleViewHolder {
    public EightArticleViewHolder(View view) {
        super(view);
        Objects.requireNonNull(view, "itemView");
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem feedItem, IssueListCallbacks issueListCallbacks, r1.a.a imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        // These checks throw on null arguments even though service, the page selector and the mode
        // are not used afterwards. The image loader is not checked.
        Objects.requireNonNull(service, "service");
        Objects.requireNonNull(feedItem, "model");
        Objects.requireNonNull(issueListCallbacks, "listener");
        Objects.requireNonNull(pageSelector, "articlePreviewLayoutManager");
        Objects.requireNonNull(viewMode, "mode");
        // Throws ClassCastException unless the item is an ArticleGroupFeedItem. Slot n reads index
        // n-1, so with all eight slots present the list needs at least eight articles or get
        // throws.
        ArticleGroupFeedItem feedItem2 = (ArticleGroupFeedItem) feedItem;
        ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.article1);
        // A slot missing from the layout is skipped, and its article is never read.
        if (viewGroup != null) {
            ArticleBinder.Companion.bindArticle(issueListCallbacks, viewGroup, feedItem2.articles.get(0).title, feedItem2.articles.get(0).thumbnail);
        }
        ViewGroup viewGroup2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (viewGroup2 != null) {
            ArticleBinder.Companion.bindArticle(issueListCallbacks, viewGroup2, feedItem2.articles.get(1).title, feedItem2.articles.get(1).thumbnail);
        }
        ViewGroup viewGroup3 = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (viewGroup3 != null) {
            ArticleBinder.Companion.bindArticle(issueListCallbacks, viewGroup3, feedItem2.articles.get(2).title, feedItem2.articles.get(2).thumbnail);
        }
        ViewGroup viewGroup4 = (ViewGroup) this.itemView.findViewById(R.id.article4);
        if (viewGroup4 != null) {
            ArticleBinder.Companion.bindArticle(issueListCallbacks, viewGroup4, feedItem2.articles.get(3).title, feedItem2.articles.get(3).thumbnail);
        }
        ViewGroup viewGroup5 = (ViewGroup) this.itemView.findViewById(R.id.article5);
        if (viewGroup5 != null) {
            ArticleBinder.Companion.bindArticle(issueListCallbacks, viewGroup5, feedItem2.articles.get(4).title, feedItem2.articles.get(4).thumbnail);
        }
        ViewGroup viewGroup6 = (ViewGroup) this.itemView.findViewById(R.id.article6);
        if (viewGroup6 != null) {
            ArticleBinder.Companion.bindArticle(issueListCallbacks, viewGroup6, feedItem2.articles.get(5).title, feedItem2.articles.get(5).thumbnail);
        }
        ViewGroup viewGroup7 = (ViewGroup) this.itemView.findViewById(R.id.article7);
        if (viewGroup7 != null) {
            ArticleBinder.Companion.bindArticle(issueListCallbacks, viewGroup7, feedItem2.articles.get(6).title, feedItem2.articles.get(6).thumbnail);
        }
        ViewGroup viewGroup8 = (ViewGroup) this.itemView.findViewById(R.id.article8);
        if (viewGroup8 != null) {
            ArticleBinder.Companion.bindArticle(issueListCallbacks, viewGroup8, feedItem2.articles.get(7).title, feedItem2.articles.get(7).thumbnail);
        }
    }

    /**
     * Nothing to release, because binding keeps no state in the holder.
     */
    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
    }
}
