/*
 * Watches global layout passes of the reader window to tell when the soft keyboard appears or goes
 * away while the article view is showing. It then either lets the article view react to the
 * keyboard or puts the view's top back at the content top.
 */
package app.gallery;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evsanor.pressreader.android.NewspaperView;

import app.view.util.AppUtils;

public class LayoutKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NewspaperView view;

    /**
     * Keyboard height seen by the last handled layout. Starting at 0 means the first layout with
     * any covered height is handled.
     */
    public int previousKeyboardHeight;

    public LayoutKeyboardListener(NewspaperView view) {
        this.view = view;
        previousKeyboardHeight = 0;
    }

    @Override
    public void onGlobalLayout() {
        if (view.articleView != null) {
            Rect r = new Rect();
            View rootview = view.getWindow().getDecorView();
            rootview.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootview.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keyboardHeight = screenHeight - (r.bottom - r.top);

            // Only a changed height while the article view is visible counts. Example: a root
            // height of 1920 and a visible frame from 0 to 1100 give 820, which is above 1920/3 =
            // 640, so the keyboard is taken as shown. A change seen while the view is hidden is
            // not stored, so it is handled once the view is visible.
            if (keyboardHeight != previousKeyboardHeight && view.articleView.getVisibility() == View.VISIBLE) {
                // keyboard probably just became visible
                if (keyboardHeight > (screenHeight / 3)) {
                    view.articleView.onKeyboardShown();
                } else {
                    view.articleView.setTop(AppUtils.getContentTop(view));
                }
                previousKeyboardHeight = keyboardHeight;
            }
        }
    }
}
