/*
 * Keeps the render view's bottom-glow flag raised while an animation runs: it is set when the
 * animation starts and cleared when it ends.
 */
package app.pageview.render;

import android.view.animation.Animation;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

public class AnimationStateListener implements Animation.AnimationListener {
    public final BaseRenderView view;

    public AnimationStateListener(BaseRenderView baseRenderView) {
        view = baseRenderView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.showBottomGlow = false;
    }

    /**
     * Repeats leave the flag as it is, so it stays raised across every cycle until the end.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.showBottomGlow = true;
    }
}
