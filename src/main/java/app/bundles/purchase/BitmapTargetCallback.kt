/*
 * Glide target of fixed width and height that passes each loaded bitmap to the supplied callback.
 * Clearing the load does nothing.
 */
package app.bundles.purchase

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.image.loader.PageImageRequest
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

internal class BitmapTargetCallback(
    private val callback: (Bitmap) -> Unit,
    params: PageImageRequest,
    width: Int,
    height: Int,
) : CustomTarget<Bitmap>(
    width,
    height,
) {
    /**
     * The transition is ignored, and the bitmap goes straight to the callback.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback(resource)
    }

    override fun onLoadCleared(drawable: Drawable?) {
        // Nothing
    }
}
