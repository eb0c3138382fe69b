/*
 * Success callback for loading a thread. It hides the progress view, stores the loaded
 * ArticleComments on the view, builds a new CommentThreadAdapter over them with the view's handler
 * and service, then displays the thread.
 */
package app.feed.comments;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.bookmarks.collections.CommentThreadAdapter;
import app.comments.ArticleComments;

import io.reactivex.functions.Consumer;

public final class ThreadLoadedConsumer implements Consumer {
    public final BaseCommentsThreadView threadView;

    public ThreadLoadedConsumer(BaseCommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public final void accept(Object o) {
        BaseCommentsThreadView this_ = threadView;
        ArticleComments it = (ArticleComments) o;

        this_.progressView.setVisibility(View.GONE);
        this_.commentsThread = it;
        // The adapter is built after commentsThread is assigned so that it wraps the new data, and
        // displayThread runs last so it sees both.
        this_.commentsAdapter = new CommentThreadAdapter(this_.commentsThread, this_.handler, this_.service);
        this_.displayThread();
    }
}
