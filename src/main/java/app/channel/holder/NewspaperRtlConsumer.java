/*
 * Reads the reading direction from a JSON response at Newspaper.IsRightToLeft and binds the stored
 * bookmark's page set with it. OwnerPageSetHolder subscribes this together with
 * ErrorReloadConsumer. A missing key throws inside accept, and RxJava routes that throw to the
 * error consumer, which binds the pages left-to-right.
 */
package app.channel.holder;

import com.google.gson.JsonElement;

import app.comments.Bookmark;
import app.feed.card.PageSelector;
import app.feed.listeners.IssueListCallbacks;
import io.reactivex.functions.Consumer;

public class NewspaperRtlConsumer implements Consumer<Object> {
    public final OwnerPageSetHolder holder;
    public final Bookmark issue;
    public final IssueListCallbacks listener;
    public final PageSelector articleLayoutManager;

    public NewspaperRtlConsumer(OwnerPageSetHolder holder, Bookmark issue, IssueListCallbacks listener, PageSelector articleLayoutManager) {
        this.holder = holder;
        this.issue = issue;
        this.listener = listener;
        this.articleLayoutManager = articleLayoutManager;
    }

    @Override
    public void accept(Object response) throws Exception {
        final boolean isRightToLeft = ((JsonElement) response).getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft").getAsBoolean();
        holder.bindIssue(issue, isRightToLeft, listener, articleLayoutManager);
    }
}
