package app.feed.comments;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.comments.ArtifactPreview;

/**
 * Click handler bound to one attachment preview. It removes that preview's row from the
 * add-comment view's attachment list and drops the matching ArtifactPreview from its attachments.
 */
public final class RemoveAttachmentClickListener implements View.OnClickListener {
    public final AddCommentView addCommentView;
    public final View attachmentView;
    public final ArtifactPreview attachment;

    public RemoveAttachmentClickListener(AddCommentView addCommentView, View attachmentView, ArtifactPreview attachment) {
        this.addCommentView = addCommentView;
        this.attachmentView = attachmentView;
        this.attachment = attachment;
    }

    public final void onClick(View view) {
        AddCommentView this_ = addCommentView;
        View parentView = attachmentView;
        ArtifactPreview attachment = this.attachment;

        // Both removals are needed: removing only the row would leave the attachment in
        // attachments with no visible row.
        this_.attachmentList.removeView(parentView);
        this_.attachments.remove(attachment);
    }
}
