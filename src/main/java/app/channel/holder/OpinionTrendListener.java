package app.channel.holder;

import app.feed.listeners.IssueListCallbacks;
import app.collections.dialog.FollowListBuilder;

/**
 * Holds the issue list callbacks for a user list.
 */
public final class OpinionTrendListener implements FollowListBuilder.FollowListCallback {
    /**
     * Only stores the callbacks; this listener adds no methods of its own.
     */
    public final IssueListCallbacks trend;

    public OpinionTrendListener(IssueListCallbacks trend) {
        this.trend = trend;
    }
}
