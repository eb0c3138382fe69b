/*
 * Keeps the render view's top-glow flag raised while an animation runs: it is set when the
 * animation starts and cleared when it ends.
 */
package app.pageview.render;

import android.view.animation.Animation;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

public class BusyAnimationListener implements Animation.AnimationListener {
    public final BaseRenderView view;

    public BusyAnimationListener(BaseRenderView baseRenderView) {
        view = baseRenderView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.showTopGlow = false;
    }

    /**
     * Repeats leave the flag raised across every cycle until the end.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.showTopGlow = true;
    }
}
