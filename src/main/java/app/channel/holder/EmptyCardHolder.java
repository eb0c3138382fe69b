/*
 * Holds a placeholder card: bind ignores the item, callbacks and loaders, and unbind releases
 * nothing. The view therefore shows only what its layout defines, and rebinding it to any item
 * changes nothing.
 */
package app.channel.holder;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.feed.card.PageSelector;
import app.feed.item.model.FeedItem;
import app.feed.listeners.IssueListCallbacks;

public class EmptyCardHolder extends ArticleViewHolder {
    public static final int DEFAULT_OFFSET = 0;

    public EmptyCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service depoService, FeedItem item, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode theme) {

    }

    @Override
    public void unbind() {

    }
}
