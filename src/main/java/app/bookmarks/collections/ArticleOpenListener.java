/*
 * Posts a message with code 100001 to a Handler when a view is clicked, carrying a CommentAction
 * built from the stored Comment, unless that comment's currentVote already equals -1.
 */
package app.bookmarks.collections;

import android.os.Handler;
import android.view.View;

import app.bookmarks.collections.CommentThreadAdapter.CommentAction;
import app.bookmarks.collections.CommentThreadAdapter.CommentHolder;
import app.comments.Comment;

public class ArticleOpenListener implements View.OnClickListener {

    public final Handler handler;
    public final Comment article;
    public final int pageIndex;

    public ArticleOpenListener(final CommentHolder holder,
                               final Comment comment,
                               final Handler handler,
                               final int pageIndex) {
        this.article = comment;
        this.handler = handler;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onClick(View v) {
        // A comment already at -1 sends nothing, so repeated clicks queue no further action.
        if (article.currentVote == -1) {
            return;
        }

        // The page number sent is one past pageIndex, so pageIndex 0 sends 1.
        handler.sendMessage(handler.obtainMessage(100001,
                new CommentAction(article, -1, pageIndex + 1)));
    }

}
