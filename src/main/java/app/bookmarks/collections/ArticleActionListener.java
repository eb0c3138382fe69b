/*
 * Turns a click on a view into a message with code 100003 whose payload is the stored Comment,
 * posted to the given Handler rather than acted on inline.
 */
package app.bookmarks.collections;

import android.os.Handler;
import android.view.View;

import app.bookmarks.collections.CommentThreadAdapter.CommentHolder;
import app.comments.Comment;

public class ArticleActionListener implements View.OnClickListener {

    public final Handler handler;
    public final Comment article;

    public ArticleActionListener(final CommentHolder holder,
                                 final Handler handler,
                                 final Comment comment) {
        this.handler = handler;
        this.article = comment;
    }

    @Override
    public void onClick(View v) {
        // obtainMessage sets both the code and the payload object, and sendMessage only queues it,
        // so the receiver handles it later on the Handler's thread.
        handler.sendMessage(handler.obtainMessage(100003, article));
    }

}
