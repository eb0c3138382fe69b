/*
 * Animation update listener that shrinks a VideoView from full-screen size back to its original
 * layout. On each frame it reads the animator's float value, scales the original margins by it,
 * and moves width and height from the screen size toward the original size. It then writes the
 * shared targetParams object back onto the video.
 */
package app.ui.misc;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.view.VideoView;

public class VideoCollapseListener implements ValueAnimator.AnimatorUpdateListener {
    public final ValueAnimator animator;
    public final Point screenSize;
    public final ViewGroup.MarginLayoutParams targetParams;
    public final VideoView video;

    public VideoCollapseListener(VideoView videoView, ValueAnimator valueAnimator, ViewGroup.MarginLayoutParams marginLayoutParams, Point point) {
        this.video = videoView;
        this.animator = valueAnimator;
        this.targetParams = marginLayoutParams;
        this.screenSize = point;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Reads the animator captured at construction, not the callback argument. At 0 the margins
        // are zero and the size is the full screen; at 1 the original layout is restored.
        float f = (Float) this.animator.getAnimatedValue();
        ViewGroup.MarginLayoutParams marginLayoutParams = this.targetParams;
        ViewGroup.MarginLayoutParams marginLayoutParams2 = this.video.originalLayoutParams;
        marginLayoutParams.leftMargin = (int) (((float) marginLayoutParams2.leftMargin) * f);
        marginLayoutParams.topMargin = (int) (((float) marginLayoutParams2.topMargin) * f);
        // Example: screen width 1080, original width 600, value 0.5 gives 1080 - (480 * 0.5) =
        // 840.
        marginLayoutParams.width = this.screenSize.x - ((int) (((float) (this.screenSize.x - marginLayoutParams2.width)) * f));
        this.targetParams.height = this.screenSize.y - ((int) (((float) (this.screenSize.y - marginLayoutParams2.height)) * f));
        this.video.setLayoutParams(this.targetParams);
    }
}
