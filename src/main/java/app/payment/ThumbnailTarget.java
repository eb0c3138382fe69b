/*
 * Glide target that shows a loaded bitmap in an ImageView with matrix scaling. It then raises the
 * surrounding CardView's elevation and maximum elevation to 20dp, converted to pixels.
 */
package app.payment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.view.util.AppUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThumbnailTarget extends SimpleTarget<Bitmap> {

    public final ImageView imageView;
    public final CardView thumbnailParent;

    public ThumbnailTarget(ImageView imageView,
                           CardView thumbnailParent) {
        super();
        this.imageView = imageView;
        this.thumbnailParent = thumbnailParent;
    }

    @Override
    public void onResourceReady(@NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        ImageView imageView = this.imageView;
        // MATRIX scaling draws the bitmap through the view's image matrix instead of fitting it to
        // the view, so any scaling comes from that matrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        this.imageView.setImageBitmap(resource);

        CardView thumbnailParent = this.thumbnailParent;
        // The elevation and the maximum elevation both use dpToPx(20), so the elevation never
        // exceeds the maximum.
        thumbnailParent.setCardElevation(AppUtils.dpToPx(20));

        CardView thumbnailParent2 = this.thumbnailParent;
        thumbnailParent2.setMaxCardElevation(AppUtils.dpToPx(20));
    }
}
