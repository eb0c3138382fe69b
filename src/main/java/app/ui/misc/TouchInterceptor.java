/*
 * Contract that gets a MotionEvent and returns a boolean verdict on it.
 */
package app.ui.misc;

import android.view.MotionEvent;

public interface TouchInterceptor {
    boolean intercept(MotionEvent event);
}
