/*
 * Click handler for the send button that, when the add-comment view's connection check passes,
 * posts code 200008 to the view's handler and otherwise does nothing.
 */
package app.feed.comments;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

public final class SendCommentClickListener implements View.OnClickListener {
    public final AddCommentView addCommentView;

    public SendCommentClickListener(AddCommentView addCommentView) {
        this.addCommentView = addCommentView;
    }

    public final void onClick(final View button) {
        final AddCommentView this_ = addCommentView;
        if (this_.checkConnectionAndShowDialog()) {
            this_.handler.sendEmptyMessage(200008);
        }
    }
}
