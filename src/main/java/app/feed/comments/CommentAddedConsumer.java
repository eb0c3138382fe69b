/*
 * Success callback for posting a video attachment, created by VideoCommentConsumer with the URL
 * the user entered. It wraps the JSON reply in an ArtifactPreview, adds it to the add-comment
 * view's attachments, builds a preview row and loads the video thumbnail into it with Glide.
 */
package app.feed.comments;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.comments.ArtifactPreview;
import app.video.source.VideoServiceRegistry;

import io.reactivex.functions.Consumer;

public final class CommentAddedConsumer implements Consumer {
    public final AddCommentView addCommentView;
    public final String imageUrl;

    public CommentAddedConsumer(AddCommentView addCommentView, String imageUrl) {
        this.addCommentView = addCommentView;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void accept(Object o) {
        AddCommentView this_ = addCommentView;
        String url = imageUrl;
        JsonElement json = (JsonElement) o;

        // CommentPostErrorConsumer sends this same code, so the handler gets it whether the post
        // succeeds or fails.
        this_.handler.sendEmptyMessage(200005);
        ArtifactPreview preview = new ArtifactPreview(json.getAsJsonObject());
        this_.attachments.add(preview);
        this_.attachmentList.setVisibility((this_.attachments.size() > 0) ?  View.VISIBLE : View.GONE);
        ImageView imgView = this_.createPreview(preview, this_.attachmentList);
        // createPreview returns the image inside a wrapper, and the wrapper (its parent) is what
        // goes into the list.
        this_.attachmentList.addView((View) imgView.getParent());

        // The thumbnail is resolved again from the entered URL, not read from the reply.
        String url2 = VideoServiceRegistry.resolve(url).thumbnailUrl;
        Glide.with(imgView.getContext()).load(url2).into(imgView);
    }
}
