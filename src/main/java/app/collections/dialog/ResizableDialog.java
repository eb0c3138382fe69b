/*
 * A dialog that sizes its window relative to the screen and sizes it again when its content view's
 * layout changes, through a listener attached when the content is set.
 */
package app.collections.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import app.view.util.AppUtils;

public class ResizableDialog extends Dialog {

    /**
     * Lower bound, 600 dp in pixels, for both width and height on tablets.
     */
    public static final int MIN_DIALOG_DIMENSION = AppUtils.dpToPx(600);

    /**
     * Last orientation seen by the resize listener; starts at -1.
     */
    public int orientation = -1;

    public ResizableDialog(Context context) {
        super(context);
    }

    public void resizeToScreen() {
        final Context context = getContext();
        final Point size = AppUtils.getScreenSize(context);
        final WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        // Copying the current attributes keeps the other window settings and changes only width
        // and height.
        p.copyFrom(getWindow().getAttributes());

        // Tablets get 70% of each screen side but at least the minimum, e.g. a 2000 px wide screen
        // gives 1400 px if that exceeds the minimum.
        int safeHeight = (int) (size.y * 0.7);
        if (safeHeight < MIN_DIALOG_DIMENSION) {
            safeHeight = MIN_DIALOG_DIMENSION;
        }
        int safeWidth = (int) (size.x * 0.7);
        if (safeWidth < MIN_DIALOG_DIMENSION) {
            safeWidth = MIN_DIALOG_DIMENSION;
        }

        // Phones get 90% of each side with no minimum.
        p.width = AppUtils.isTablet() ? safeWidth : (int) (size.x * 0.9);
        p.height = AppUtils.isTablet() ? safeHeight : (int) (size.y * 0.9);

        getWindow().setAttributes(p);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Only this overload registers the listener; content set by other setContentView overloads
        // is not watched.
        view.addOnLayoutChangeListener(new DialogResizeListener(this));
    }

}
