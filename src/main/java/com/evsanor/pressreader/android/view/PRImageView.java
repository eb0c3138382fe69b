/*
 * Computes the image matrix itself whenever the frame, the drawable or the fill flag changes, but
 * only while the scale type is MATRIX. For any other scale type, ImageView's own scaling applies.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for page and cover images. With the MATRIX scale type it scales the image to the
 * view's width, top-aligned, or, when it must fill vertically, to the view's height as well
 * (cropping the sides).
 */
public class PRImageView extends AppCompatImageView {
    public boolean needFillVertically = true;

    public PRImageView(Context context) {
        super(context);
    }

    public PRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedFillVertically(boolean needFillVertically) {
        this.needFillVertically = needFillVertically;
        updateMatrix();
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // The matrix is recomputed after super has stored the new frame, so getWidth and getHeight
        // already hold the new size.
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    public final void updateMatrix() {
        Drawable drawable = getDrawable();
        if (getScaleType() != ScaleType.MATRIX || drawable == null
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0) {
            return;
        }
        float scale = (float) width / drawable.getIntrinsicWidth();
        float dx = 0f;
        // Example: a 1000x800 content box and a 500x300 image give scale 2 and a 600-pixel height,
        // short of 800. Scale then becomes 800/300 ≈ 2.67, the width 1333 and dx ≈ -167, cropping
        // about 167 pixels on each side.
        if (needFillVertically && height > 0 && drawable.getIntrinsicHeight() * scale < height) {
            scale = (float) height / drawable.getIntrinsicHeight();
            dx = (width - drawable.getIntrinsicWidth() * scale) / 2f;
        }
        Matrix fitMatrix = new Matrix();
        fitMatrix.setScale(scale, scale);
        fitMatrix.postTranslate(dx, 0f);
        setImageMatrix(fitMatrix);
    }
}
