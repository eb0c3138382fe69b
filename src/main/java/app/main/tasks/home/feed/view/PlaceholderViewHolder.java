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

    public static PlaceholderViewHolder create(ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_placeholder, parent, false);
        return new PlaceholderViewHolder(view);
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem feedItem, IssueListCallbacks issueListCallbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
    }
}
