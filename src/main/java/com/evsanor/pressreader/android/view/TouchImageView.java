/*
 * Builds the image matrix by hand. updateMatrix fits the drawable into the view, scales it by zoom
 * about the view's centre and shifts it by a clamped pan, so no gap opens on a side where the
 * zoomed image is larger than the view. Every touch goes to a scale detector, which changes zoom
 * through setZoom, and to a gesture detector whose tap callbacks are forwarded to the listener, or
 * answered false without one. Drags while zoomed add to the pan. A new drawable or view size
 * recomputes the matrix and keeps zoom and pan.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image fitted to the view that pinches to zoom (1x to 4x) and drags while zoomed; taps go to
 * the listener set with setOnDoubleTapListener.
 */
public class TouchImageView extends AppCompatImageView {
    public static final float MIN_ZOOM = 1.0f;
    public static final float MAX_ZOOM = 4.0f;

    public final Matrix imageMatrix = new Matrix();
    public float zoom = MIN_ZOOM;
    /**
     * Offset of the image from its centred position, in view pixels; updateMatrix writes the
     * clamped value back here.
     */
    public float panX;
    public float panY;
    /**
     * Position of the tracked pointer at the previous event, used for the drag delta.
     */
    public float lastX;
    public float lastY;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public GestureDetector.OnDoubleTapListener doubleTapListener;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    /** Zooms about the view's centre, kept between MIN_ZOOM and MAX_ZOOM; 1 shows the whole image. */
    public void setZoom(float scale) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
        // At 1x the pan is dropped so the image re-centres; above 1x it is kept and clamped to the
        // new range in updateMatrix.
        if (zoom == MIN_ZOOM) {
            panX = 0;
            panY = 0;
        }
        updateMatrix();
    }

    public float getCurrentZoom() {
        return zoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** Fits the image inside the view, centred, then applies the zoom and the pan within its edges. */
    public void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        imageMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()), new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        imageMatrix.postScale(zoom, zoom, viewWidth / 2f, viewHeight / 2f);
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        // Half the overflow on each axis. Example: a 1000x1000 view and a 2000x1000 image fit at
        // 0.5 to 1000x500; at zoom 2 they map to 2000x1000, so panX may reach ±500 while panY
        // stays 0.
        float maxPanX = Math.max(0, (bounds.width() - viewWidth) / 2f);
        float maxPanY = Math.max(0, (bounds.height() - viewHeight) / 2f);
        panX = Math.max(-maxPanX, Math.min(maxPanX, panX));
        panY = Math.max(-maxPanY, Math.min(maxPanY, panY));
        imageMatrix.postTranslate(panX, panY);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, including those that begin a pinch or a tap, so neither
        // misses the start of a gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No pan during a pinch or at 1x. The last position is still updated, so a pan
                // that starts later does not jump by the distance already moved.
                if (!scaleDetector.isInProgress() && zoom > MIN_ZOOM) {
                    panX += event.getX() - lastX;
                    panY += event.getY() - lastY;
                    updateMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When the first pointer lifts, tracking moves to the second, otherwise to the
                // first, so the next delta is measured from a finger still down.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
            default:
                break;
        }
        // While zoomed the view keeps the drag from a surrounding pager.
        if (zoom > MIN_ZOOM && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consuming every event keeps the following moves and the release coming to this view.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reporting horizontal scroll only while zoomed lets a surrounding pager swipe at 1x, but
        // not while the image can still pan.
        return zoom > MIN_ZOOM;
    }
}
