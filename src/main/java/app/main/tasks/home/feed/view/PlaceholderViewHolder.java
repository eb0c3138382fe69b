package app.main.tasks.home.feed.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.channel.holder.ArticleViewHolder;
import app.feed.card.PageSelector;
import app.feed.item.model.FeedItem;
import app.feed.listeners.IssueListCallbacks;

/**
 * Stand-in row for an article-like item: it shows the article placeholder layout and binds nothing
 * of the item.
 */
public final class PlaceholderViewHolder extends ArticleViewHolder<FeedItem> {
    public PlaceholderViewHolder(View view) {
        super(view);
        Objects.requireNonNull(view, "itemView");
    }

    /**
     * The hub's article card: the article's card as the bookmarks list shows it (title, excerpt,
     * image), opening the article on a tap.
     */
    public static ArticleViewHolder<?> create(ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_native_bookmarks_item_view, parent, false);
        return new app.ui.articlepreview.holder.SingleArticleHolder(view);
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem feedItem, IssueListCallbacks issueListCallbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
    }
}
