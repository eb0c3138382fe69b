/*
 * Error handler for a comment vote; the failure reaches the user only as the dialog going away,
 * and the stack trace goes to the log.
 */
package app.feed.comments;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import io.reactivex.functions.Consumer;

/**
 * Logs the error and closes the progress dialog, the same as ThreadErrorConsumer.
 */
public final class VoteErrorConsumer implements Consumer {
    public final BaseCommentsThreadView threadView;

    public VoteErrorConsumer(BaseCommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public final void accept(Object o) {
        BaseCommentsThreadView this_ = threadView;
        // The raw Consumer is only given Throwables on the error path of a subscribe; any other
        // type would fail this cast.
        Throwable throwable = (Throwable) o;

        throwable.printStackTrace();
        this_.dismissDialog();
    }
}
