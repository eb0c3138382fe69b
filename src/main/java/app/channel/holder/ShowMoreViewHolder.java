/*
 * Holder for a feed item showing a show-more button. The button is found by id when the holder is
 * built. Binding and unbinding do nothing, so the holder sets no text and no click listener of its
 * own.
 */
package app.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.feed.card.PageSelector;
import app.feed.item.model.FeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.articles.webbridge.ArticleHtmlController;

public class ShowMoreViewHolder extends ArticleViewHolder<FeedItem> {
    public static final int TYPE_SHOW_MORE = 0;
    /**
     * A public, mutable field set once in the constructor. findViewById gives null if the layout
     * lacks the show_more_button id.
     */
    public TextView showMoreButton;

    public ShowMoreViewHolder(View view) {
        super(view);
        this.showMoreButton = (TextView) view.findViewById(R.id.show_more_button);
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, FeedItem feedItem, IssueListCallbacks issueListCallbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
    }
}
