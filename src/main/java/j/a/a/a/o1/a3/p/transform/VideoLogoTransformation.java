/*
 * Glide bitmap transformation that takes the top band of the source with the target's aspect ratio
 * and stretches it onto a pooled bitmap of the target size. Unlike the crop transformations, it
 * draws into a new bitmap even when the sizes already match.
 */
package j.a.a.a.o1.a3.p.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.view.util.AppUtils;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class VideoLogoTransformation extends BitmapTransformation {
    public static final byte[] ID_BYTES = "PR_AddVideoLogoTransformation".getBytes(Key.CHARSET);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int i, int i2) {
        int width = bitmap.getWidth();
        Bitmap.Config config = bitmap.getConfig();
        // A source with no known config is drawn into ARGB_8888, which keeps an alpha channel.
        Bitmap result = pool.get(i, i2, config != null ? config : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Takes the top part of the source that has the target's aspect ratio.
        Rect rect = new Rect(0, 0, width, (int) (((((float) i2) * 1.0f) / ((float) i)) * ((float) width)));
        // Example: a source 100 wide and a 200x100 target give a 100x50 source rect, drawn scaled
        // by 2 into the whole destination.
        Rect rect2 = new Rect(0, 0, i, i2);
        canvas.drawBitmap(bitmap, rect, rect2, null);
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof VideoLogoTransformation;
    }

    @Override
    public int hashCode() {
        return -551847925;
    }
}
