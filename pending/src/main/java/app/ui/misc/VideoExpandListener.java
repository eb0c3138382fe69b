/*
 * Animation update listener that grows a VideoView from its original layout toward full-screen
 * size, the reverse of the collapse listener. On each frame it reduces the original margins toward
 * zero and widens width and height toward the screen point by the animator's float value. It then
 * reapplies the shared target parameters to the video.
 */
package app.ui.misc;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.view.VideoView;

public class VideoExpandListener implements ValueAnimator.AnimatorUpdateListener {
   public final ValueAnimator animator;
   public final Point screenSize;
   public final ViewGroup.MarginLayoutParams targetParams;
   public final VideoView video;

   public VideoExpandListener(VideoView videoView, ValueAnimator valueAnimator, ViewGroup.MarginLayoutParams marginLayoutParams, Point point) {
      this.video = videoView;
      this.animator = valueAnimator;
      this.targetParams = marginLayoutParams;
      this.screenSize = point;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator valueAnimator) {
      float fraction = (Float)this.animator.getAnimatedValue();
      ViewGroup.MarginLayoutParams target = this.targetParams;
      ViewGroup.MarginLayoutParams original = this.video.originalLayoutParams;
      target.leftMargin = original.leftMargin - (int)((float)original.leftMargin * fraction);
      target.topMargin = original.topMargin - (int)((float)original.topMargin * fraction);
      // Example: original width 600, screen width 1080, value 0.25 gives 600 + 120 = 720. At 1 the
      // width equals the screen width and both margins are 0.
      target.width = original.width + (int)((float)(this.screenSize.x - original.width) * fraction);
      int height = original.height;
      target.height = height + (int)((float)(this.screenSize.y - height) * fraction);
      this.video.setLayoutParams(target);
   }
}
