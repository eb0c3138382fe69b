/*
 * When clicked, passes the stored article to callback.markArticle with a null second argument. If
 * the callback is null, the click does nothing.
 */
package app.channel.holder;

import android.view.View;

import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;

public class ItemClickListener implements View.OnClickListener {
    public final Article mastheadItem;
    public final IssueListCallbacks callback;

    public ItemClickListener(OpinionViewHolder holder, IssueListCallbacks callback, Article mastheadItem) {
        this.callback = callback;
        this.mastheadItem = mastheadItem;
    }

    @Override
    public void onClick(View v) {
        IssueListCallbacks callback = this.callback;
        if (callback != null) {
            callback.markArticle(this.mastheadItem, null);
        }
    }
}
