/*
 * Gesture-detector listener that classifies a fling by its larger velocity component and runs the
 * matching optional callback.
 */
package app.radio.player.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Dispatches horizontal flings, and vertical flings when enabled, to the given callbacks.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
  /**
   * When false, flings that are mostly vertical invoke nothing.
   */
  public final boolean verticalSwipeEnabled;
  public final Function0<Unit> onSwipeLeft;
  public final Function0<Unit> onSwipeRight;
  public final Function0<Unit> onSwipeUp;
  public final Function0<Unit> onSwipeDown;

  public SwipeGestureListener(
    boolean verticalSwipeEnabled,
    Function0<Unit> onSwipeLeft,
    Function0<Unit> onSwipeRight,
    Function0<Unit> onSwipeUp,
    Function0<Unit> onSwipeDown) {

    this.verticalSwipeEnabled = verticalSwipeEnabled;
    this.onSwipeLeft = onSwipeLeft;
    this.onSwipeRight = onSwipeRight;
    this.onSwipeUp = onSwipeUp;
    this.onSwipeDown = onSwipeDown;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // The comparison is strictly greater, so equal magnitudes count as vertical. Example: vx -1200
    // and vy 300 is horizontal with a negative vx, so onSwipeLeft runs.
    if (Math.abs(velocityX) > Math.abs(velocityY)) {
      if (velocityX < 0) {
        Function0<Unit> function0 = onSwipeLeft;
        if (function0 != null) {
          function0.invoke();
        }
      } else {
        Function0<Unit> function0 = onSwipeRight;
        if (function0 != null) {
          function0.invoke();
        }
      }
    } else {
      if (verticalSwipeEnabled) {
        Function0<Unit> function0;
        // The sign of velocityY selects onSwipeDown for negative values and onSwipeUp otherwise; a
        // null callback just returns.
        if (velocityY < 0) {
          function0 = onSwipeDown;
          if (function0 == null) {
            return true;
          }
        } else {
          function0 = onSwipeUp;
          if (function0 == null) {
            return true;
          }
        }

        function0.invoke();
      }
    }

    // Returns true on every path, so the fling counts as handled even when no callback ran.
    return true;
  }

}
