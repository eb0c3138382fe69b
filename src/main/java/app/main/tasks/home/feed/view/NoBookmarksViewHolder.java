/*
 * View holder for the static no-bookmarks row that BaseFeedAdapter builds for type 1003. Binding
 * only validates its arguments, and unbind has nothing to release because the inflated layout
 * carries no per-item data.
 */
package app.main.tasks.home.feed.view;

import android.view.View;

import java.util.Objects;

import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.channel.holder.ArticleViewHolder;
import app.feed.card.PageSelector;
import app.feed.listeners.IssueListCallbacks;
import app.main.tasks.home.feed.model.NoBookmarksModel;

public final class NoBookmarksViewHolder extends ArticleViewHolder<NoBookmarksModel> {
    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
    }

    public NoBookmarksViewHolder(View view) {
        super(view);
        Objects.requireNonNull(view, "itemView");
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, NoBookmarksModel noBookmarksModel, IssueListCallbacks issueListCallbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        Objects.requireNonNull(service, "service");
        Objects.requireNonNull(noBookmarksModel, "model");
        Objects.requireNonNull(issueListCallbacks, "listener");
        Objects.requireNonNull(pageSelector, "articlePreviewLayoutManager");
        Objects.requireNonNull(viewMode, "mode");
    }
}
