/*
 * Adjusts the offline action queue for a comment. If the comment has a remoteId, the queued action
 * with that id is deleted. Otherwise, when the comment has a postId, a ReplyRequest carrying the
 * text, author name and postId is queued.
 */
package app.comments.tasks;

import android.text.TextUtils;

import app.offline.OfflineActionStore;
import app.offline.items.ReplyRequest;
import app.view.util.AppUtils;

public final class SaveCommentRunnable implements io.reactivex.functions.Action {
    public final app.comments.Comment comment;
    public final com.evsanor.pressreader.android.core.Service service;
    public final String text;
    public final String author;

    public SaveCommentRunnable(app.comments.Comment comment, com.evsanor.pressreader.android.core.Service service, String text, String name) {
        this.comment = comment;
        this.service = service;
        this.text = text;
        this.author = name;
    }

    @Override
    public void run() {
        Long remoteId = comment.remoteId;
        // A remoteId of 0 counts as absent, the same as null; when neither remoteId nor postId is
        // set, nothing happens.
        if (remoteId != null && remoteId != 0L) {
            AppUtils.deleteOfflineActionById(service, remoteId);
        } else if (!TextUtils.isEmpty(comment.postId)) {
            ReplyRequest reply = new ReplyRequest(text, author, comment.postId);
            OfflineActionStore.insertAction(service, reply);
        }
    }
}
