package app.channel.holder;

import app.feed.listeners.IssueListCallbacks;
import app.reading.article.users.UserListView;

/**
 * Holds the issue list callbacks for a user list.
 */
public final class OpinionTrendListener implements UserListView.Listener {
    /**
     * Only stores the callbacks; this listener adds no methods of its own.
     */
    public final IssueListCallbacks trend;

    public OpinionTrendListener(IssueListCallbacks trend) {
        this.trend = trend;
    }
}
