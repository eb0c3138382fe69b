/*
 * Feeds every touch event on a view to the given gesture detector and always reports the event as
 * consumed, so the view's own onTouchEvent never receives it.
 */
package app.radio.player.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public GestureTouchListener(GestureDetector gestureDetector) {
        this.detector = gestureDetector;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Objects.requireNonNull(motionEvent, "event");
        this.detector.onTouchEvent(motionEvent);
        return true;
    }
}
