/*
 * Glide bitmap transformation that scales the image evenly so it covers the target size, anchored
 * at the top. A wider source is cut equally on both sides, and a taller one loses its bottom. All
 * instances are equal and share one cache key, since it has no per-instance settings.
 */
package j.a.a.a.o1.a3.p.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class TopCropInsideTransformation extends BitmapTransformation {
    public static final byte[] ID_BYTES = "PR_TopCropInsideTransformation".getBytes(Key.CHARSET);
    public static final Paint PAINT = new Paint(6);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int i, int i2) {
        // Returns the source itself when it already has the target size, so no pooled bitmap is
        // taken.
        if (bitmap.getWidth() == i && bitmap.getHeight() == i2) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        float offsetX = 0.0f;
        // A wider source is scaled to the target height and centred horizontally; otherwise it fills the width.
        float scale = !(bitmap.getWidth() * i2 > bitmap.getHeight() * i) ? ((float) i) / ((float) bitmap.getWidth()) : ((float) i2) / ((float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Example: a 400x200 source into 100x100 gives 40000 > 20000 and scale 0.5, so the drawn
        // width is 200. Then offsetX = (100 - 200) * 0.5 = -50, and the int cast of -49.5 shifts
        // it by -49. A 100x400 source into 200x200 gets scale 2 and no shift, and only its top 200
        // scaled rows fit.
        if (bitmap.getWidth() * i2 > bitmap.getHeight() * i) {
            offsetX = (((float) i) - (((float) bitmap.getWidth()) * scale)) * 0.5f;
        }
        matrix.postTranslate((float) ((int) (offsetX + 0.5f)), 0.0f);
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.RGB_565;
        }
        Bitmap result = pool.get(i, i2, config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, matrix, PAINT);
        // Detaches the canvas from the result before the result goes back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TopCropInsideTransformation;
    }

    @Override
    public int hashCode() {
        return -700253587;
    }
}
