/*
 * Error callback for add-comment requests that prints the stack trace and sends the add-comment
 * view's handler two messages: first the empty code the success path also sends, then an error
 * message that carries the Throwable.
 */
package app.feed.comments;

import android.os.Message;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import io.reactivex.functions.Consumer;

public final class CommentErrorConsumer implements Consumer {
    public final AddCommentView addCommentView;

    public CommentErrorConsumer(AddCommentView addCommentView) {
        this.addCommentView = addCommentView;
    }

    @Override
    public final void accept(Object o) {
        AddCommentView this_ = addCommentView;
        Throwable throwable = (Throwable) o;

        throwable.printStackTrace();
        this_.handler.sendEmptyMessage(200005);
        Message errorMsg = new Message();
        errorMsg.what = 500001;
        // The Throwable rides in obj, so whatever handles code 500001 can read the failure itself.
        errorMsg.obj = throwable;
        this_.handler.sendMessage(errorMsg);
    }
}
