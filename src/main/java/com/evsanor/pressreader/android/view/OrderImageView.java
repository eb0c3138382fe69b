/*
 * An image view that stays invisible until an image is set, then shows itself, tells an optional
 * listener and posts an OrderImageRefresher 100ms later. A styled boolean attribute can give it a
 * 200×200 placeholder bitmap filled with the theme's window background color. In MATRIX scale
 * type, setFrame scales the drawable so its width matches the view width.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.gallery.StyleableIds;
import app.ui.misc.OrderImageRefresher;

public class OrderImageView extends AppCompatImageView {
    public interface OnImageUpdatedListener {
        void onImageUpdated(OrderImageView sender);
    }

    public OnImageUpdatedListener listener;
    public Bitmap emptyBitmap;

    public OrderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setVisibility(View.INVISIBLE);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.frameStyleables);

        if (a.getBoolean(0, false)) {
            // Calls the superclass directly, so this placeholder leaves the view invisible, fires
            // no listener and posts no refresher.
            super.setImageBitmap(createEmptyBitmap(200, 200));
        }

        a.recycle();
    }

    public final Bitmap createEmptyBitmap(int width, int height) {
        // RGB_565 has no alpha channel, so the placeholder is opaque.
        emptyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas bitmapCanvas = new Canvas(emptyBitmap);
        TypedValue typedValue = new TypedValue();
        // The theme's windowBackground must resolve to a color resource, because the same id is
        // set as the background and then read as a color.
        getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, typedValue, true);

        setBackgroundResource(typedValue.resourceId);
        bitmapCanvas.drawColor(getContext().getResources().getColor(typedValue.resourceId));

        return emptyBitmap;
    }

    @Override
    public void onDetachedFromWindow() {
        // The listener is dropped on detach and must be set again if the view is reattached.
        this.listener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            int width = right - left;
        }
    }

    public void setEmptyImage(int width, int height) {
        // Unlike the constructor path, this goes through the overridden setImageBitmap, so it
        // makes the view visible and notifies the listener.
        setImageBitmap(createEmptyBitmap(width, height));
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // in matrix mode, scale the drawable to the view width
        if (getScaleType() == ScaleType.MATRIX) {
            if (getDrawable() != null) {
                if (getDrawable().getIntrinsicWidth() > 0) {
                    Matrix m = getImageMatrix();
                    // Only the width is matched and the height scales by the same factor; for
                    // example, a 300px-wide drawable in a 600px-wide view gets scale 2.0 from the
                    // top-left corner. Zero or unknown intrinsic widths are skipped, so there is
                    // no division by them.
                    float scale = ((float)(r - l)) / getDrawable().getIntrinsicWidth();
                    m.setScale(scale, scale, 0, 0);
                    setImageMatrix(m);
                }
            }
        }
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setVisibility(View.VISIBLE);
        super.setImageBitmap(bitmap);

        if (listener != null) {
            listener.onImageUpdated(this);
        }

        postDelayed(new OrderImageRefresher(this), 100);
    }

    @Override
    public void setImageResource(int resId) {
        setVisibility(View.VISIBLE);
        super.setImageResource(resId);

        if (listener != null) {
            listener.onImageUpdated(this);
        }

        postDelayed(new OrderImageRefresher(this), 100);
    }

    public void setListener(OnImageUpdatedListener listener) {
        this.listener = listener;
    }
}
