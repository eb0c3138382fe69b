package j.a.a.a.f.a.c3.switcher;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageView;

/**
 * One step of an animated image's pan and zoom: on each update the image matrix moves from the
 * start scale and translation by the animated fraction of the deltas. Frames give the translation
 * as a positive pan distance (AnimatedImageView compares it with the matrix's absolute
 * translation), and the matrix holds it negated.
 */
public final class FrameUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final AnimatedImageView view;
    public final float scaleX;
    public final float scaleChangeX;
    public final float scaleY;
    public final float scaleChangeY;
    public final float transX;
    public final float transChangeX;
    public final float transY;
    public final float transChangeY;

    public FrameUpdateListener(AnimatedImageView view, float scaleX, float scaleChangeX, float scaleY,
            float scaleChangeY, float transX, float transChangeX, float transY, float transChangeY) {
        this.view = view;
        this.scaleX = scaleX;
        this.scaleChangeX = scaleChangeX;
        this.scaleY = scaleY;
        this.scaleChangeY = scaleChangeY;
        this.transX = transX;
        this.transChangeX = transChangeX;
        this.transY = transY;
        this.transChangeY = transChangeY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX + fraction * scaleChangeX, scaleY + fraction * scaleChangeY);
        matrix.postTranslate(-(Math.abs(transX) + fraction * transChangeX),
                -(Math.abs(transY) + fraction * transChangeY));
        view.setImageMatrix(matrix);
    }
}
