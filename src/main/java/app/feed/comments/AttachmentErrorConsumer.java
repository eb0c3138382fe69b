/*
 * Error callback for an attachment upload that prints the stack trace and hides the add-comment
 * view's progress bar.
 */
package app.feed.comments;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import io.reactivex.functions.Consumer;

public final class AttachmentErrorConsumer implements Consumer {
    public final AddCommentView addCommentView;

    public AttachmentErrorConsumer(AddCommentView addCommentView) {
        this.addCommentView = addCommentView;
    }


    @Override
    public final void accept(Object o) {
        AddCommentView this_ = addCommentView;
        Throwable throwable = (Throwable) o;

        throwable.printStackTrace();
        // Hiding the bar is the only UI change on failure: the attachment list and attachments
        // stay as they were, and no message is shown.
        this_.progressBar.setVisibility(View.GONE);
    }
}
