/*
 * Receives a bitmap along with a from-cache flag and a tag object.
 */
package app.ui.misc;

import android.graphics.Bitmap;

public interface BitmapTarget {
    void setImageBitmap(Bitmap bitmap, boolean fromCache, Object tag);
}
