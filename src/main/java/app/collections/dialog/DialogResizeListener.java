/*
 * Re-fits a resizable dialog to the screen when its content view changes size or when the host
 * activity's orientation differs from the one last recorded.
 */
package app.collections.dialog;

import android.app.Activity;
import android.view.View;

import app.nav.Navigator;

public final class DialogResizeListener implements View.OnLayoutChangeListener {

    public final ResizableDialog dialog;

    public DialogResizeListener(ResizableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final Activity host = Navigator.findActivity(dialog.getContext());
        // Stays 0 when no activity is found from the dialog's context; since the dialog starts at
        // -1, the first layout change always resizes.
        int screenOrientation = 0;
        if (host != null) {
            screenOrientation = host.getResources().getConfiguration().orientation;
        }
        // Compares sizes, not positions: a view that only moves keeps the same top-bottom and
        // left-right differences, so no resize happens.
        if (dialog.orientation != screenOrientation ||
                (top - bottom != oldTop - oldBottom) || (left - right != oldLeft - oldRight)) {
            dialog.resizeToScreen();
            dialog.orientation = screenOrientation;
        }
    }
}
