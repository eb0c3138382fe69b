/*
 * Applies a decoded bitmap to a view on the UI thread after a loader task has finished. A task's
 * binding posts it with View.post. Between posting and running, the view may have been rebound to
 * another item, so run checks the tag and cancellation again before setting the bitmap and making
 * the view visible.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.ui.misc.BitmapTarget;

public final class BitmapDisplayRunnable implements Runnable {
    public final BitmapTask.ViewBinding binding;
    public final View view;
    public final Bitmap bitmap;
    public final boolean animate;
    public final Object tag;

    public BitmapDisplayRunnable(BitmapTask.ViewBinding binding, View view, Bitmap bitmap,
                                 boolean animate, Object tag) {
        this.binding = binding;
        this.view = view;
        this.bitmap = bitmap;
        this.animate = animate;
        this.tag = tag;
    }

    @Override
    public void run() {
        final BitmapTask.ViewBinding binding = this.binding;
        final View view = this.view;
        final Bitmap bitmap = this.bitmap;
        final boolean animate = this.animate;
        final Object tag = this.tag;

        if (binding.isViewTagged() && !binding.task.isCancelled()) {
            // BitmapTarget is tested first so that views implementing it get the animate flag and
            // tag, while a plain ImageView gets only the bitmap.
            if (view instanceof BitmapTarget) {
                ((BitmapTarget) view).setImageBitmap(bitmap, animate, tag);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            }
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
