/*
 * Glide bitmap transformation that scales the source evenly to the target width and draws it from
 * the top-left corner. Extra height is cut off at the bottom. All instances are equal and share
 * one cache key.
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

public class TopCropTransformation extends BitmapTransformation {
    public static final byte[] ID_BYTES = "PR_TopCropTransformation".getBytes(Key.CHARSET);
    public static final Paint PAINT = new Paint(6);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int i, int i2) {
        if (bitmap.getWidth() == i && bitmap.getHeight() == i2) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Only the width ratio sets the scale. A 100x300 source into 200x200 gives scale 2, a
        // 200x600 image whose top 200 rows fit. A 400x100 source gives scale 0.5 and fills only
        // the top 50 of the 200 rows.
        float width = ((float) i) / ((float) bitmap.getWidth());
        matrix.setScale(width, width);
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.RGB_565;
        }
        Bitmap result = pool.get(i, i2, config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, matrix, PAINT);
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TopCropTransformation;
    }

    @Override
    public int hashCode() {
        return -660349615;
    }
}
