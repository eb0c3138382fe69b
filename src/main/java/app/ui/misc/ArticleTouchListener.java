/*
 * Watches touches on an article details view for a two-finger pinch and passes every other event
 * to a GestureDetector whose tap callbacks act on that view. PinchState carries state from one
 * event to the next. A second pointer going down records the finger span, a move that changes the
 * span by more than 100 px ends the pinch and keeps that event from the detector, and lifting the
 * last finger resets the state. The tap callbacks cast the outer instance to
 * ArticleDetailsView.DetailsTouchListener, so a tap on any other instance throws
 * ClassCastException.
 */
package app.ui.misc;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.List;

public class ArticleTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector = new GestureDetector(new TapGestureListener());
    public final PinchState pinchState = new PinchState();

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent event) {
        boolean pinchHandled = false;
        PinchState pinchState = this.pinchState;
        pinchState.pointerCount = event.getPointerCount();
        // Action code 261 starts a pinch only when at least two pointers are down; the starting
        // span is kept for the move check below.
        if (event.getAction() == 261) {
            if (pinchState.pointerCount > 1) {
                pinchState.pinching = true;
                pinchState.initialSpan = pinchState.spanBetween(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            pinchState.pinching = false;
            // -1 marks that no starting span is recorded.
            pinchState.initialSpan = -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && pinchState.pinching && pinchState.pointerCount > 1) {
            if (pinchState.initialSpan != -1) {
                // Example: a start span of 200 px and a current span of 320 px differ by 120,
                // which is over 100, so the pinch ends and this move skips the gesture detector.
                if (Math.abs(pinchState.initialSpan - pinchState.spanBetween(event)) > 100) {
                    pinchState.pinching = false;
                    pinchState.initialSpan = -1;
                    pinchHandled = true;
                }
            }
        }
        if (!pinchHandled) {
            this.gestureDetector.onTouchEvent(event);
        }
        // Always returns false, so the view's own touch handling still runs after this listener.
        return false;
    }

    public final class PinchState {
        public boolean pinching;

        public int pointerCount;
        public int initialSpan;

        public PinchState() {
        }

        /**
         * Straight-line distance between pointers 0 and 1, truncated to int; for example (0,0) and
         * (30,40) give 50. Callers check for more than one pointer first, because index 1 must
         * exist.
         */
        public final int spanBetween(MotionEvent event) {
            return (int) Math.sqrt((double) (((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1))) + ((event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)))));
        }
    }

    public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        public TapGestureListener() {
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener
        public boolean onDoubleTap(MotionEvent e) {
            ArticleDetailsView.DetailsTouchListener listener = (ArticleDetailsView.DetailsTouchListener) ArticleTouchListener.this;
            // Closes the details view on a double tap only when the resource flag allows it and
            // tapConsumed is false.
            if (listener.detailsView.getContext().getResources().getBoolean(R.bool.article_close_on_double_tap) && !listener.tapConsumed) {
                listener.detailsView.close();
            }
            return false;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            try {
                float diffY = event2.getY() - event1.getY();
                float diffX = event2.getX() - event1.getX();
                if (Math.abs(diffX) <= Math.abs(diffY) || Math.abs(diffX) <= 100.0f || Math.abs(velocityX) <= 100.0f) {
                    return false;
                }
                if (diffX > 0.0f) {
                    return false;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener
        public boolean onSingleTapUp(MotionEvent e) {
            ArticleDetailsView.DetailsTouchListener listener = (ArticleDetailsView.DetailsTouchListener) ArticleTouchListener.this;
            // Reset on every single tap before dispatching; onDoubleTap reads it.
            listener.tapConsumed = false;
            ImageView mainImageView = listener.detailsView.mainImageView;
            // Dispatch order is the main image, then each listed image until one accepts the tap,
            // then the vote view; the vote view is tried only when no image accepted the tap.
            if (mainImageView == null || !listener.dispatchTap(mainImageView, e)) {
                List<ImageView> imageViews = listener.detailsView.imageViews;
                if (imageViews != null) {
                    for (ImageView imageView : imageViews) {
                        if (listener.dispatchTap(imageView, e)) {
                            return super.onSingleTapUp(e);
                        }
                    }
                }
                View voteView = listener.detailsView.findViewById(R.id.vote_root_view);
                if (voteView != null) {
                    listener.dispatchTap(voteView, e);
                }
            }
            return super.onSingleTapUp(e);
        }
    }
}
