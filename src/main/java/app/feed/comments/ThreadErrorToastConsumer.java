/*
 * Error callback that hides the thread view's progress view and shows the error's localized
 * message in a long toast, using the view's context.
 */
package app.feed.comments;

import android.view.View;
import android.widget.Toast;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import io.reactivex.functions.Consumer;

public final class ThreadErrorToastConsumer implements Consumer<Throwable> {
    public final BaseCommentsThreadView threadView;

    public ThreadErrorToastConsumer(BaseCommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public void accept(Throwable throwable) {
        BaseCommentsThreadView this_ = threadView;

        this_.progressView.setVisibility(View.GONE);
        // Unlike BookmarkErrorConsumer, this does not map any message to a string resource.
        Toast.makeText(this_.getContext(), throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
