/*
 * Forwards a click to another text view by calling that view's attached click listener directly,
 * so both views react the same way. Of the constructor's arguments, only the callbacks and the
 * target are kept.
 */
package app.channel.holder;

import android.view.View;
import android.widget.TextView;

import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;
import app.feed.item.model.ArticleFeedItem;

public final class ClickDelegateListener implements View.OnClickListener {
    public final IssueListCallbacks listener;
    public final TextView clickTarget;

    public ClickDelegateListener(boolean justAdded, Article item, IssueListCallbacks listener, TextView textView, ArticleFeedItem.Config config, TextView clickTarget) {
        this.listener = listener;
        this.clickTarget = clickTarget;
    }

    @Override
    public final void onClick(View v) {
        clickTarget.callOnClick();
    }
}
