/*
 * Error handler for loading a comments thread. It prints the stack trace and closes the thread
 * view's dialog, leaving the view's comment data unchanged.
 */
package app.feed.comments;

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

public class LoadErrorConsumer implements io.reactivex.functions.Consumer {
    public final CommentsThreadView view;

    public LoadErrorConsumer(CommentsThreadView view) {
        this.view = view;
    }

    @Override
    public void accept(Object error) throws Exception {
        ((Throwable)error).printStackTrace();
        view.dismissDialog();
    }
}
