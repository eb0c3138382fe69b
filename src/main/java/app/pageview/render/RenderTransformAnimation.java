/*
 * Bounce animation for a render view. At every transformation step, after the base class has
 * applied it, it clears all four edge-glow flags, so no glow stays on while it runs.
 */
package app.pageview.render;

import android.view.animation.Transformation;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

public class RenderTransformAnimation extends BaseRenderView.BounceAnimation {
    public final BaseRenderView view;

    public RenderTransformAnimation(BaseRenderView baseRenderView, float start, float end) {
        // BounceAnimation is an inner class of BaseRenderView, so its constructor needs this
        // qualified super call to supply the enclosing instance.
        baseRenderView.super(start, end);
        view = baseRenderView;
    }

    @Override
    public void applyTransformation(float time, Transformation transformation) {
        super.applyTransformation(time, transformation);
        view.showBottomGlow = false;
        view.showTopGlow = false;
        view.showRightGlow = false;
        view.showLeftGlow = false;
    }
}
