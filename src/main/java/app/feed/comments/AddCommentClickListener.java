/*
 * Click handler for the add-comment button that opens a video URL dialog and passes the entered
 * URL to a VideoCommentConsumer bound to the same add-comment view.
 */
package app.feed.comments;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.article.share.CatalogHelpers;

public final class AddCommentClickListener implements View.OnClickListener {
    public final AddCommentView addCommentView;

    public AddCommentClickListener(AddCommentView addCommentView) {
        this.addCommentView = addCommentView;
    }

    public final void onClick(final View button) {
        final AddCommentView this_ = addCommentView;
        // If the connection check fails, no dialog opens and nothing else happens here.
        if (this_.checkConnectionAndShowDialog()) {
            CatalogHelpers.createVideoUrlDialog(this_.getContext(), new VideoCommentConsumer(this_));
        }
    }
}
