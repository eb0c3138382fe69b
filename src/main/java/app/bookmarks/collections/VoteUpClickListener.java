/*
 * Sends message 100001 with a CommentAction holding vote 1 and the comment index plus one, which
 * is its adapter row because row 0 is the header. Nothing is sent if comment.currentVote is
 * already 1, so repeated taps don't resend. The holder argument is not stored.
 */
package app.bookmarks.collections;

import android.os.Handler;
import android.view.View;

import app.comments.Comment;

public class VoteUpClickListener implements View.OnClickListener {
    public final Handler handler;
    public final Comment                                           comment;
    public final int                                               position;

    public VoteUpClickListener(CommentThreadAdapter.CommentHolder holder, Comment comment, Handler handler, int position) {
        this.comment = comment;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (comment.currentVote != 1) {
            handler.sendMessage(
                    handler.obtainMessage(100001,
                            new CommentThreadAdapter.CommentAction(comment, 1, position + 1)));
        }
    }
}
