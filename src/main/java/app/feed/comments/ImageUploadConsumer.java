/*
 * Success callback for an image upload that receives the JSON result of UploadImageCallable. It
 * always hides the progress bar. When JSON is present, it records an ArtifactPreview for the
 * image, adds a preview row and fills that row from the local image URI.
 */
package app.feed.comments;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.comments.ArtifactPreview;

import io.reactivex.functions.Consumer;

public final class ImageUploadConsumer implements Consumer {
    public final AddCommentView addCommentView;
    public final Uri imageUri;

    public ImageUploadConsumer(AddCommentView addCommentView, Uri imageUri) {
        this.addCommentView = addCommentView;
        this.imageUri = imageUri;
    }

    @Override
    public final void accept(Object o) {
        AddCommentView this_ = addCommentView;
        Uri uri = imageUri;
        JsonObject json = (JsonObject) o;
        this_.progressBar.setVisibility(View.GONE);
        // With a null result, only the progress bar changes and the attachment list is left
        // untouched.
        if (json != null) {
            ArtifactPreview preview = new ArtifactPreview(json, uri);
            this_.attachments.add(preview);
            this_.attachmentList.setVisibility((this_.attachments.size() > 0) ?  View.VISIBLE : View.GONE);
            ImageView imgView = this_.createPreview(preview, this_.attachmentList);
            this_.attachmentList.addView((View) imgView.getParent());
            // The preview shows the local file by URI, while video previews load a remote
            // thumbnail through Glide.
            imgView.setImageURI(uri);
        }
    }
}
