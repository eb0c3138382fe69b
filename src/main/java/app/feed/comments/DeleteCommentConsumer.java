/*
 * Handles the JSON reply to a comment deletion. The dialog is always closed, but only a non-null
 * reply whose "ok" field is true removes the comment locally and notifies the thread.
 */
package app.feed.comments;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.bookmarks.collections.CommentThreadAdapter;
import app.comments.ArticleComments;
import app.comments.Comment;

public final class DeleteCommentConsumer implements io.reactivex.functions.Consumer {
    public final BaseCommentsThreadView thread;
    public final CommentThreadAdapter.CommentAction item;

    public DeleteCommentConsumer(BaseCommentsThreadView thread, CommentThreadAdapter.CommentAction item) {
        this.thread = thread;
        this.item = item;
    }

    @Override
    public final void accept(Object _json) {
        thread.dismissDialog();

        if (_json != null) {
            JsonObject json = ((JsonElement) _json).getAsJsonObject();
            boolean ok = json.get("ok").getAsBoolean();
            if (ok) {
                ArticleComments comments = thread.commentsThread;
                Comment comment = item.comment;
                // The comment leaves both the list and the postId map, and the count drops by one,
                // which keeps all three in step; the thread model then copies the new count.
                comments.posts.remove(comment);
                comments.postsByKey.remove(comment.postId);
                comments.postsCount--;
                thread.threadModel.commentCount = thread.commentsThread.postsCount;
                thread.onCommentUpdated(item);
            }
        }
    }
}
