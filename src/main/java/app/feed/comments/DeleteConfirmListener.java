/*
 * Runs a comment deletion once the user confirms the dialog. It closes the dialog, shows progress,
 * and builds a Single either from the remote comments API or from a local action. It then
 * subscribes on the main thread, with DeleteCommentConsumer taking the result and
 * CommentErrorConsumer taking errors. The subscription is added to the thread's
 * CompositeDisposable, so that container owns it.
 */
package app.feed.comments;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.bookmarks.collections.CommentThreadAdapter;
import app.catalog.net.ArticleCommentsApi;
import app.comments.ArticleComments;
import app.comments.Comment;
import app.comments.tasks.OkResponseTask;
import app.comments.tasks.SaveCommentRunnable;
import app.view.util.AppUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleOnErrorReturn;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final BaseCommentsThreadView thread;
    public final CommentThreadAdapter.CommentAction item;

    public DeleteConfirmListener(BaseCommentsThreadView thread, CommentThreadAdapter.CommentAction item) {
        this.thread = thread;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        thread.showProgressDialog();
        CompositeDisposable disposables = thread.disposables;
        Service service = thread.service;
        ArticleComments comments = thread.commentsThread;
        String issueId = comments.issueId;
        String articleId = comments.articleId;
        Comment comment = item.comment;
        Single single;
        // The path depends only on AppUtils.useCommentsApi(). Both paths use the thread's issueId
        // and articleId and the comment being deleted.
        if (AppUtils.useCommentsApi()) {
            single = ArticleCommentsApi.deleteComment(service, issueId, articleId, comment.postId);
        } else {
            // Local fallback; errors are mapped to a result instead of failing
            Single fromCallable = Completable.fromAction(new SaveCommentRunnable(comment, service, issueId, articleId)).toSingle(OkResponseTask.INSTANCE);
            // Once SaveCommentRunnable completes, toSingle supplies OkResponseTask.INSTANCE as the
            // success value. The error handler calls that same object's call() to produce the
            // fallback value.
            single = new SingleOnErrorReturn<Object>(fromCallable, e -> OkResponseTask.INSTANCE.call(), null);
        }
        // observeOn moves both callbacks to the main thread, since they dismiss dialogs and update
        // views.
        disposables.add(single.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteCommentConsumer(thread, item), new CommentErrorConsumer(thread.addCommentView)));
    }
}
