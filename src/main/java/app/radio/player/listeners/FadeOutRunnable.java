package app.radio.player.listeners;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Fades the view out over one second; SectionObserver posts it with a delay.
 */
public final class FadeOutRunnable implements java.lang.Runnable {
  /**
   * Uses ObjectAnimator on "alpha" with a linear interpolator.
   */
  public final View view;

  public FadeOutRunnable(View view) {
    this.view = view;
  }

  @Override
  public final void run() {
    // Runs from fully opaque to invisible over 1000 ms. The view stays VISIBLE afterwards, only
    // transparent.
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).setDuration(1000);
    animator.setInterpolator(new LinearInterpolator());
    animator.start();
  }
}
