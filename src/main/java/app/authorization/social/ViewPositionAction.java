/*
 * Function that moves the target view vertically relative to the anchor's midpoint and returns
 * Unit.
 */
package app.authorization.social;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Centres the target view vertically on the anchor view.
 */
public final class ViewPositionAction extends Lambda implements Function0 {
    public final View anchorView;
    public final boolean alignToAnchor;
    public final View targetView;

    public ViewPositionAction(View anchorView, boolean alignToAnchor, View targetView) {
        super(0);
        this.anchorView = anchorView;
        this.alignToAnchor = alignToAnchor;
        this.targetView = targetView;
    }

    @Override
    public Object invoke() {
        // The anchor's top is its parent-relative y when alignToAnchor is true, else its window y;
        // half the anchor's height is added and half the target's width subtracted, both by
        // integer division. Example: top 100, height 51 and width 30 give 100 + 25 - 15 = 110.
        int[] location = new int[]{0, 0};
        this.anchorView.getLocationInWindow(location);
        float y = this.alignToAnchor ? this.anchorView.getY() : (float) location[1];
        int width = this.targetView.getWidth();
        float offset = y + this.anchorView.getHeight() / 2;
        this.targetView.setY(offset - width / 2);
        return Unit.INSTANCE;
    }
}
