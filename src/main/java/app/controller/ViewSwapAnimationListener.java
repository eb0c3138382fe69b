/*
 * Hides the start view when the animation begins and the end view when it ends; repeats do
 * nothing.
 */
package app.controller;

import android.view.View;
import android.view.animation.Animation;

public final class ViewSwapAnimationListener implements Animation.AnimationListener {

    public final View startView;
    public final View endView;

    public ViewSwapAnimationListener(final View startView,
                                     final View endView) {
        this.startView = startView;
        this.endView = endView;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // GONE removes the view from layout as well as from sight.
        startView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
        //  Nothing
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        endView.setVisibility(View.GONE);
    }
}
