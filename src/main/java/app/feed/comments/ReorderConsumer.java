/*
 * Callback for a vote result that closes the dialog, copies three counts from an int array into
 * the bound comment and scrolls the thread to that comment.
 */
package app.feed.comments;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.bookmarks.collections.CommentThreadAdapter.CommentAction;
import app.comments.Comment;

import io.reactivex.functions.Consumer;

public final class ReorderConsumer implements Consumer {
    public final CommentAction binder;
    public final BaseCommentsThreadView threadView;

    public ReorderConsumer(BaseCommentsThreadView threadView, CommentAction binder) {
        this.threadView = threadView;
        this.binder = binder;
    }

    @Override
    public final void accept(Object o) {
        BaseCommentsThreadView this_ = threadView;
        CommentAction binder = this.binder;
        // The array layout is index 0 for like votes, 1 for hate votes and 2 for the current vote,
        // and an array shorter than three throws ArrayIndexOutOfBoundsException. For example, {5,
        // 2, 1} sets likeVotes to 5, hateVotes to 2 and currentVote to 1.
        int[] array = (int[]) o;

        this_.dismissDialog();
        Comment comment = binder.comment;
        comment.likeVotes = array[0];
        comment.hateVotes = array[1];
        comment.currentVote = array[2];
        this_.scrollToComment(binder);
    }
}
