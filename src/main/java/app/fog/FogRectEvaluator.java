/*
 * Animates a highlight window over a page preview. For each animation fraction it interpolates
 * between two rectangles. It then redraws the fog bitmap in place as translucent black with a
 * rounded hole at the interpolated rectangle. Finally it invalidates the image view so the new
 * frame is drawn.
 */
package app.fog;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.widget.ImageView;

import java.util.Objects;

public final class FogRectEvaluator implements TypeEvaluator {
    public final Bitmap fogBitmap;
    public final ImageView fogView;

    public FogRectEvaluator(ImageView imageView, Bitmap bitmap) {
        Objects.requireNonNull(imageView, "pagePreviewFog");
        Objects.requireNonNull(bitmap, "fogBitmap");
        this.fogView = imageView;
        this.fogBitmap = bitmap;
    }

    @Override // android.animation.TypeEvaluator
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        RectF startRect = (RectF) startValue;
        RectF endRect = (RectF) endValue;
        Objects.requireNonNull(startRect, "startValue");
        Objects.requireNonNull(endRect, "endValue");
        // Each delta is truncated to whole pixels before it is added. For example, left 10 to 30
        // at fraction 0.55 gives 10 + (int) 11.0 = 21. A fractional start value is kept as is.
        float left = startRect.left + (int) ((endRect.left - startRect.left) * fraction);
        float top = startRect.top + (int) ((endRect.top - startRect.top) * fraction);
        float right = startRect.right + (int) ((endRect.right - startRect.right) * fraction);
        float bottom = startRect.bottom + (int) ((endRect.bottom - startRect.bottom) * fraction);
        RectF rectF = new RectF(left, top, right, bottom);
        Path path = new Path();
        path.addRoundRect(rectF, 4.0f, 4.0f, Path.Direction.CW);
        Canvas canvas = new Canvas(this.fogBitmap);
        // Clearing first removes the previous frame's fog, so old holes do not remain.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Darken everything outside the rounded rect
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Older APIs use an XOR clip instead; on a fresh canvas clipped to the whole bitmap,
            // this likewise excludes the path.
            canvas.clipOutPath(path);
        } else {
            canvas.clipPath(path, Region.Op.XOR);
        }
        // Alpha 136 of 255 paints black at about 53% opacity, and only outside the rounded
        // rectangle.
        canvas.drawARGB(136, 0, 0, 0);
        this.fogView.invalidate();
        // The interpolated rectangle is returned as the animator's current value.
        return rectF;
    }
}
