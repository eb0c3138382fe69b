/*
 * Error callback that VideoCommentConsumer uses when posting a video fails. It prints the stack
 * trace and sends the handler code 200005, the same code CommentAddedConsumer sends on success,
 * without passing on any error details.
 */
package app.feed.comments;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import io.reactivex.functions.Consumer;

public final class CommentPostErrorConsumer implements Consumer {
    public final AddCommentView addCommentView;

    public CommentPostErrorConsumer(AddCommentView addCommentView) {
        this.addCommentView = addCommentView;
    }

    @Override
    public final void accept(Object o) {
        AddCommentView this_ = addCommentView;
        Throwable throwable = (Throwable) o;

        throwable.printStackTrace();
        this_.handler.sendEmptyMessage(200005);
    }
}
