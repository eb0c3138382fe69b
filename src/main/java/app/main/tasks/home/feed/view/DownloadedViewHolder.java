package app.main.tasks.home.feed.view;

import java.util.Objects;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;

import app.articles.webbridge.ArticleHtmlController;
import app.channel.holder.ArticleViewHolder;
import app.feed.card.PageSelector;
import app.feed.listeners.IssueListCallbacks;
import app.main.tasks.home.feed.model.DownloadedItemModel;

/**
 * Home feed row of downloaded publications (view type 1002): the view lists the row's library
 * model, and drops its subscriptions when the row is recycled.
 */
public final class DownloadedViewHolder extends ArticleViewHolder<DownloadedItemModel> {
    public final DownloadedView downloadedView;

    public DownloadedViewHolder(DownloadedView view) {
        super(view);
        this.downloadedView = view;
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, DownloadedItemModel downloadedItemModel, IssueListCallbacks issueListCallbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        Objects.requireNonNull(downloadedItemModel, "model");
        this.downloadedView.showPublications(downloadedItemModel.model);
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
        this.downloadedView.getSubscription().clear();
    }
}
