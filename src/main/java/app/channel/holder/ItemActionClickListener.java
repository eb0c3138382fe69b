/*
 * Toggles the favorite state of one article through the callbacks on each click. Of the
 * constructor's arguments only the article and the callbacks are kept, and the clicked view is not
 * passed on.
 */
package app.channel.holder;

import android.view.View;
import android.widget.TextView;

import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;
import app.feed.item.model.ArticleFeedItem;

public final class ItemActionClickListener implements View.OnClickListener {
    public final Article item;
    public final IssueListCallbacks listener;

    public ItemActionClickListener(Article item, TextView titleView, IssueListCallbacks listener, TextView dateView, ArticleFeedItem.Config config) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        listener.toggleFavorite(item);
    }
}
