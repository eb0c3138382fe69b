/*
 * Error callback for a CommentsThreadView that hides its progress view and shows the error's
 * localized message in a long toast. It does the same as ThreadErrorToastConsumer, but takes a
 * CommentsThreadView instead of a BaseCommentsThreadView.
 */
package app.feed.comments;

import android.view.View;
import android.widget.Toast;

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import io.reactivex.functions.Consumer;

public final class CommentsErrorToastConsumer implements Consumer<Throwable> {
    public final CommentsThreadView threadView;

    public CommentsErrorToastConsumer(CommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public void accept(Throwable throwable) {
        CommentsThreadView this_ = threadView;

        this_.progressView.setVisibility(View.GONE);
        Toast.makeText(this_.getContext(), throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
