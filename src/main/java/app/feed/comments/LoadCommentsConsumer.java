/*
 * Callback that closes the thread view's dialog and then requests a direct link for the header
 * comment. The link goes to CommentPostedConsumer, which shares it, and errors go to the shared
 * ErrorToastConsumer instance.
 */
package app.feed.comments;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.catalog.net.ArticleCommentsApi;
import app.comments.Comment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class LoadCommentsConsumer implements Consumer {
    public final BaseCommentsThreadView threadView;
    public final Comment header;

    public LoadCommentsConsumer(BaseCommentsThreadView threadView, Comment header) {
        this.threadView = threadView;
        this.header = header;
    }

    @Override
    public final void accept(Object o) {
        BaseCommentsThreadView this_ = threadView;
        Comment comment = header;
        JsonElement json = (JsonElement) o;

        this_.dismissDialog();
        // The subscription is kept in the view's disposables, and results come back on the main
        // thread because the consumer works with views and an activity.
        this_.disposables.add(ArticleCommentsApi.getDirectLink(this_.service, this_.commentsThread.articleId, comment.commentKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommentPostedConsumer(this_), ErrorToastConsumer.instance));
    }
}
