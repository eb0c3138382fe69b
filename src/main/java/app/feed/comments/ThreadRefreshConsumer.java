/*
 * Success callback that refreshes a CommentsThreadView with newly loaded ArticleComments. It swaps
 * in the new thread, rebuilds the adapter and redisplays it, then resets the add-comment view to
 * the given header comment and shows it again.
 */
package app.feed.comments;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import app.bookmarks.collections.CommentThreadAdapter;
import app.comments.ArticleComments;
import app.comments.Comment;

import io.reactivex.functions.Consumer;

public final class ThreadRefreshConsumer implements Consumer {
    public final CommentsThreadView threadView;
    public final Comment header;

    public ThreadRefreshConsumer(CommentsThreadView threadView, Comment header) {
        this.threadView = threadView;
        this.header = header;
    }

    @Override
    public final void accept(Object o) {
        CommentsThreadView this_ = threadView;
        Comment header = this.header;
        ArticleComments newComments = (ArticleComments) o;

        this_.progressView.setVisibility(View.GONE);
        this_.commentsThread = newComments;
        this_.commentsAdapter = new CommentThreadAdapter(this_.commentsThread, this_.handler, this_.service);
        this_.displayThread();
        // The steps up to displayThread match ThreadLoadedConsumer. The reset and showAddComment
        // run only here, after the new thread is on screen.
        this_.addCommentView.resetComment(header);
        this_.showAddComment();
    }
}
