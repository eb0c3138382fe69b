/*
 * Glide target that sends a loaded bitmap into the cover LiveData of the view model, reached
 * through the owning GlideRequestLambda.
 */
package app.payment;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BitmapTarget extends SimpleTarget<Bitmap> {

    public final GlideRequestLambda parent;

    public BitmapTarget(GlideRequestLambda parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onResourceReady(@NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // LiveData.setValue must run on the main thread, and Glide delivers onResourceReady on
        // that thread.
        parent.presenter.coverLiveData.setValue(resource);
    }
}
