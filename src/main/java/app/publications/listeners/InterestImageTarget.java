/*
 * Glide target that passes a ready bitmap to a Kotlin callback. It keeps no reference to the
 * bitmap, so clearing the load needs no cleanup.
 */
package app.publications.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class InterestImageTarget extends CustomTarget {

    public final Function1<? super Bitmap, Unit> callback;

    public InterestImageTarget(Function1<? super Bitmap, Unit> callback, int size, int width, int height) {
       // Only width and height reach Glide. A height of Integer.MIN_VALUE equals Glide's
       // Target.SIZE_ORIGINAL, which leaves that dimension unconstrained.
       super(width, height);
       this.callback = callback;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast assumes the request was built with asBitmap, as
        // SearchResultsInterestsCallbacks.loadImage does.
        Bitmap bitmap = (Bitmap) resource;
        Intrinsics.checkNotNullParameter(bitmap, "resource");
        this.callback.invoke(bitmap);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
