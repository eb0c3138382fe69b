/*
 * Stores each view that receives a touch as the slider's activeList; returning false leaves the
 * event unconsumed, so that view's normal touch handling still proceeds.
 */
package app.pageslider;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class TouchTargetListener implements View.OnTouchListener {
    public final PageSliderView view;

    public TouchTargetListener(PageSliderView pageSliderView) {
        this.view = pageSliderView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.view.activeList = view;
        return false;
    }
}
