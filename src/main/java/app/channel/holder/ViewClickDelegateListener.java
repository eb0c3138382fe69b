/*
 * Forwards a click to the title view given at construction by calling its attached click listener,
 * so clicks here act like clicks on the title. The other constructor arguments are not kept.
 */
package app.channel.holder;

import android.view.View;
import android.widget.TextView;

import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;
import app.feed.item.model.ArticleFeedItem;

public final class ViewClickDelegateListener implements View.OnClickListener {
    public final IssueListCallbacks listener;
    public final TextView view;

    public ViewClickDelegateListener(boolean justAdded, Article item, TextView titleView, IssueListCallbacks listener, TextView textView, ArticleFeedItem.Config config) {
        this.view = titleView;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        view.callOnClick();
    }
}
