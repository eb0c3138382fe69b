/*
 * Scales a bitmap to fit inside a maxWidth by targetHeight box without changing its aspect ratio.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.Objects;

public final class BitmapUtilsKt {
    public static final Bitmap scaleBitmapAndKeepRatio(Bitmap $this$scaleBitmapAndKeepRatio, int
            targetHeight, int maxWidth) {
        Objects.requireNonNull($this$scaleBitmapAndKeepRatio, "$this$scaleBitmapAndKeepRatio");
        Matrix m = new Matrix();
        // ScaleToFit.CENTER uses the smaller of the two axis ratios. For example, a 400x200 bitmap
        // in a 100x100 box is scaled by 0.25 on both axes, giving 100x50.
        m.setRectToRect(new RectF(0.0F, 0.0F,
                        (float)$this$scaleBitmapAndKeepRatio.getWidth(),
                        (float)$this$scaleBitmapAndKeepRatio.getHeight()),
                new RectF(0.0F, 0.0F, (float)maxWidth, (float)targetHeight),
                Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap($this$scaleBitmapAndKeepRatio, 0, 0,
                $this$scaleBitmapAndKeepRatio.getWidth(), $this$scaleBitmapAndKeepRatio.getHeight(),
                m, true);
    }
}
