package app.channel.holder;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.feed.card.PageSelector;
import app.feed.item.model.FeedItem;
import app.feed.listeners.IssueListCallbacks;

/**
 * Feed row for the loading indicators (types -2, -3 and -4): the inflated layout is shown as it
 * is, and there is nothing to bind.
 */
public class LoadingViewHolder extends ArticleViewHolder<FeedItem> {

    public LoadingViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem item, IssueListCallbacks callback,
                     app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector,
                     ArticleHtmlController.ViewMode mode) {
    }
}
