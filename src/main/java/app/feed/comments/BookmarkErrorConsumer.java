/*
 * Error callback for bookmark requests in a comments thread that closes the thread view's dialog
 * and shows the error text in a long toast, first swapping one known server message for a
 * localized string.
 */
package app.feed.comments;

import android.widget.Toast;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.di.AppContainer;

import io.reactivex.functions.Consumer;

public final class BookmarkErrorConsumer implements Consumer<Throwable> {
    public final BaseCommentsThreadView threadView;

    public BookmarkErrorConsumer(BaseCommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public void accept(Throwable throwable) {
        BaseCommentsThreadView this_ = threadView;

        this_.dismissDialog();
        String message = throwable.getMessage();
        // This is an exact, case-sensitive match; any other message goes to the toast unchanged.
        if("BookmarkLimitPerIssueExceeded".equals(message)) {
            message = AppContainer.getInstance().appContext.getResources().getString(R.string.error_bookmark_limit_per_issue_exceeded);
        }
        // The toast uses the application context, not the thread view's own context.
        Toast.makeText(AppContainer.getInstance().appContext.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
