/*
 * Handles a failed issue-info lookup for an OwnerPageSetHolder. It prints the error and then binds
 * the stored bookmark anyway with right-to-left set to false, so the page set still shows, in
 * left-to-right order.
 */
package app.channel.holder;

import app.comments.Bookmark;
import app.feed.card.PageSelector;
import app.feed.listeners.IssueListCallbacks;
import io.reactivex.functions.Consumer;

public class ErrorReloadConsumer implements Consumer<Throwable> {
    public final OwnerPageSetHolder holder;
    public final Bookmark issue;
    public final IssueListCallbacks listener;
    public final PageSelector articleLayoutManager;

    public ErrorReloadConsumer(OwnerPageSetHolder holder, Bookmark issue, IssueListCallbacks listener, PageSelector articleLayoutManager) {
        this.holder = holder;
        this.issue = issue;
        this.listener = listener;
        this.articleLayoutManager = articleLayoutManager;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        holder.bindIssue(issue, false, listener, articleLayoutManager);
    }
}
