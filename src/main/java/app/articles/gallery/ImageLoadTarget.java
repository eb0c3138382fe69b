/*
 * Glide target that receives the decoded image for one gallery page, hides that page's spinner,
 * then shows the drawable with the zoom reset.
 */
package app.articles.gallery;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.evsanor.pressreader.android.view.TouchImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoadTarget extends SimpleTarget {
    public final TouchImageView imageView;
    public final ProgressBar progressBar;

    public ImageLoadTarget(ArticleGalleryAdapter galleryAdapter, ProgressBar bar, TouchImageView touchImageView) {
        this.progressBar = bar;
        this.imageView = touchImageView;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast relies on the request loading Drawables, which a plain
        // Glide.with(...).load(...) request does.
        Drawable drawable = (Drawable) resource;
        // The spinner is removed before the image is shown.
        this.progressBar.setVisibility(View.GONE);
        this.imageView.setImageDrawable(drawable);
        // The zoom is set after the drawable is in place, so the scale of 1.0 applies to the new
        // image.
        this.imageView.setZoom(1.0f);
    }
}
