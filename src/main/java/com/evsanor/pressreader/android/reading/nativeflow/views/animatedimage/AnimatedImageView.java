/*
 * Runs a slow, looping pan-and-zoom over a grayscale image by animating the image matrix through a
 * queue of target frames. setFrame records the view size, computes the fit and fill scales and
 * applies a slightly zoomed starting matrix. start then builds the frame queue from those scales
 * and animates the first frame. Each step reads the current matrix as its starting point, and when
 * it ends it chains the next frame while running is set, so the frames cycle until the view is
 * detached. A layout pass while running rebuilds the frames and starts over.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import j.a.a.a.f.a.c3.switcher.FrameUpdateListener;

import java.util.LinkedList;

public class AnimatedImageView extends AppCompatImageView
{
    /**
     * Target state for one step. frameX and frameY are translation offsets to reach. frameWidth
     * and frameHeight are target matrix scales, not pixel sizes, because animateFrame subtracts
     * the current scale from them. A duration of 0 means the 12000 ms default.
     */
    public class Frame
    {
        public float frameX;
        public float frameY;
        public float frameWidth;
        public float frameHeight;
        public int duration;

        public Frame( float x, float y, float width, float height, int duration ){
            frameX = x;
            frameY = y;
            frameWidth = width;
            frameHeight = height;
            this.duration = duration;
        }

        public Frame( float x, float y, float width, float height ){
            frameX = x;
            frameY = y;
            frameWidth = width;
            frameHeight = height;
            this.duration = 0;
        }
    }

    /**
     * Added to the fit and fill scales to zoom the frames in, and multiplied with the intrinsic
     * size to place the corner offsets.
     */
    private final float kScaleFactor = 1.4f;

    public float fitScale;
    public float fillScale;

    public ValueAnimator animator;
    public long startTime;
    public boolean running;

    public int viewWidth;
    public int viewHeight;

    public LinkedList<Frame> frames = new LinkedList<>();

    public AnimatedImageView( final Context context ){
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
        initColorFilter();
    }

    /**
     * setSaturation(0) replaces the values passed to the constructor, so the filter draws the
     * image in grayscale.
     */
    private void initColorFilter(){
        float[] mat = new float[]
        {
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 1.0f, 0, 0,
                0, 0, 0, 1.0f, 0
        };
        ColorMatrix m = new ColorMatrix(mat);
        m.setSaturation(0.0f);
        ColorMatrixColorFilter grayScaleFilter = new ColorMatrixColorFilter(m);
        setColorFilter(grayScaleFilter);
    }

    /**
     * Animates from the current image matrix to the given frame. The starting scale and
     * translation are read now, so each step continues from wherever the previous one stopped. The
     * update listener gets each start value together with its change. Translation changes are
     * measured from the absolute current offset, since panning leaves the matrix translation
     * negative.
     */
    public final void animateFrame( Frame frame ){
        ValueAnimator animator = ValueAnimator.ofFloat(0,1).setDuration(frame.duration != 0 ? frame.duration : 12000);

        float[] matrixVals = new float[9];
        getImageMatrix().getValues(matrixVals);

        float frameScaleX = matrixVals[Matrix.MSCALE_X];
        float frameScaleY = matrixVals[Matrix.MSCALE_Y];
        float frameTransX = matrixVals[Matrix.MTRANS_X];
        float frameTransY = matrixVals[Matrix.MTRANS_Y];

        float scaleChangeX = frame.frameWidth - frameScaleX;
        float scaleChangeY = frame.frameHeight - frameScaleY;
        float transChangeX = frame.frameX - Math.abs(frameTransX);
        float transChangeY = frame.frameY - Math.abs(frameTransY);

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new FrameUpdateListener(this, frameScaleX, scaleChangeX, frameScaleY, scaleChangeY, frameTransX, transChangeX, frameTransY, transChangeY));
        this.animator = animator;

        // This end listener keeps the loop going. cancel also ends the animation, so callers clear
        // running before cancelling to break the chain.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd( Animator animation ){
                super.onAnimationEnd(animation);
                if (running)
                    animateFrame(nextFrameOf(AnimatedImageView.this));
            }
        });
        animator.start();
    }

    /**
     * Rotates the queue: the head is taken and appended to the tail, so frames repeat in order.
     * Returns null when the list is empty.
     */
    private Frame getNextAnimation(){
        Frame curAnim = frames.pollFirst();
        frames.add(curAnim);
        return curAnim;
    }

    /**
     * Example: a 1080x1920 view with a 540x600 drawable gives fitScale 2.0. Because 2.0 * 600 =
     * 1200 is below 1920, fillScale becomes 1920 / 600 = 3.2. Needs a drawable; hasValidSize
     * checks for one.
     */
    public final void updateScale(){
        Drawable drawable = getDrawable();
        fillScale = fitScale = viewWidth * 1.0f / drawable.getIntrinsicWidth();

        if (fitScale * drawable.getIntrinsicHeight() < viewHeight)
            fillScale = viewHeight * 1.0f / drawable.getIntrinsicHeight();
    }

    public final boolean hasValidSize(){
        Drawable drawable = getDrawable();
        return (drawable != null && drawable.getIntrinsicWidth() > 0 && viewWidth > 0 && viewHeight > 0);
    }

    /**
     * Builds five frames. The first four are the corners, offset by 1.4 times the intrinsic size,
     * at the zoomed scales. The fifth returns to 0.2 of the intrinsic size at the scales the
     * matrix has now. The third runs 14000 ms and the rest use the 12000 ms default. The queue is
     * cleared first so a rebuild does not append duplicates.
     */
    public void buildFrames(){
        float[] matrixVals = new float[9];
        getImageMatrix().getValues(matrixVals);

        float intWidth = getDrawable().getIntrinsicWidth();
        float intHeight = getDrawable().getIntrinsicHeight();

        float xScale = fitScale + kScaleFactor;
        float yScale = fillScale + kScaleFactor;

        frames.clear();

        frames.add(new Frame(0, 0, xScale, yScale));
        frames.add(new Frame(intWidth * kScaleFactor, 0, xScale, yScale));
        frames.add(new Frame(0, intHeight * kScaleFactor, xScale, yScale, 1000 * 14));
        frames.add(new Frame(intWidth * kScaleFactor, intHeight * kScaleFactor, xScale, yScale));
        frames.add(new Frame(intWidth * 0.2f, intHeight * 0.2f, matrixVals[0], matrixVals[4]));
    }

    /**
     * Does nothing while already running. Relies on setFrame having set fitScale and fillScale
     * beforehand.
     */
    public void start(){
        if (running) return;

        running = true;
        buildFrames();
        animateFrame(getNextAnimation());
    }

    @Override
    public void onDetachedFromWindow(){
        running = false;
        if (animator != null)
            animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout( boolean changed, int left, int top, int right, int bottom ){
        super.onLayout(changed, left, top, right, bottom);
        if (running){
            running = false;
            animator.cancel();
            updateScale();
            buildFrames();
            if (running) return;

            running = true;
            buildFrames();
            animateFrame(getNextAnimation());
        }
    }

    @Override
    public boolean setFrame( int l, int t, int r, int b ){
        Drawable d = getDrawable();

        viewWidth = r - l;
        viewHeight = b - t;

        if (hasValidSize()){
            updateScale();
            Matrix m = new Matrix();
            m.preScale(fitScale + 0.2f, fillScale + 0.2f);
            m.postTranslate(-(d.getIntrinsicWidth() * 0.2f) / 2, -(d.getIntrinsicHeight() * 0.2f) / 2);
            setImageMatrix(m);
        }

        return super.setFrame(l, t, r, b);
    }

    /**
     * Static accessor so that the anonymous end listener can take the next frame.
     */
    public static Frame nextFrameOf( AnimatedImageView v ){
        return v.getNextAnimation();
    }
}
