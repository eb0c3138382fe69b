package app.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public SwipeTouchListener(final Context ctx) {
        gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /** Called on a horizontal fling with "right" or "left"; overridden by subclasses. */
    public void onSwipe(final String direction) {
        if ("left".equals(direction)) {
            onSwipeLeft();
        } else if ("right".equals(direction)) {
            onSwipeRight();
        }
    }

    /** A fling to the left, passed on by onSwipe; overridden by subclasses. */
    public void onSwipeLeft() {
    }

    /** A fling to the right, passed on by onSwipe; overridden by subclasses. */
    public void onSwipeRight() {
    }

    /** Called on a confirmed single tap; overridden by subclasses. */
    public void onSingleTap() {
    }

    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(final MotionEvent e) {
            // Returning true from onDown is needed, otherwise GestureDetector reports no fling or
            // tap for the gesture.
            return true;
        }

        @Override
        public boolean onFling(final MotionEvent startEvent, final MotionEvent endEvent, final float velocityX, final float velocityY) {
            final float xDistance = endEvent.getX() - startEvent.getX();
            final float yDistance = endEvent.getY() - startEvent.getY();

            // A fling counts only when mostly horizontal, travels over 100 px and moves faster
            // than 100 px per second.
            if (Math.abs(xDistance) > Math.abs(yDistance) && Math.abs(xDistance) > 100 && Math.abs(velocityX) > 100) {
                if (xDistance > 0) {
                    onSwipe("right");
                } else {
                    onSwipe("left");
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            onSingleTap();
            return true;
        }
    }
}
