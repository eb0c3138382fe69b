/*
 * Shows the owning controller's popup window, not this one, when a drop-down is requested.
 * showAsDropDown uses the controller's view when no anchor is given. It does nothing if there is
 * still no anchor or the controller has no popup. In wide layouts it places the popup beside the
 * anchor and keeps it on screen; otherwise it pins the popup to the top-left of the root view.
 */
package app.controller;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import app.view.util.AppUtils;

public final class AnchoredPopupWindow extends PopupWindow {
    public final PopupContainerController owner;

    public AnchoredPopupWindow(PopupContainerController popupContainerController,
                        View view,
                        Context context) {
        super(context);
        owner = popupContainerController;
    }

    @Override
    public void showAsDropDown(View view) {
        PopupContainerController popupContainerController = owner;

        View view2 = view;
        // A null anchor falls back to the controller's own view; if that is also null, nothing is
        // shown.
        if (view == null) {
            view2 = popupContainerController.getView();
        }
        if (view2 != null) {
            if (popupContainerController.isWideLayout()) {
                PopupWindow popupWindow = popupContainerController.popupWindow;
                if (popupWindow != null) {
                    final View windowRoot = view2.getRootView();

                    Rect rect = new Rect();
                    view2.getGlobalVisibleRect(rect);
                    int screenHeight = ((Number) AppUtils.getScreenSize().second).intValue();
                    int sy = rect.top + popupWindow.getHeight();
                    int dy = 0;
                    // Shift the popup up by its overflow: with screen height 1920, anchor top 1500
                    // and popup height 600, sy is 2100, dy is -180 and the top lands at 1320.
                    if (sy > screenHeight) {
                        dy = -(sy - screenHeight);
                    }
                    int sx = rect.left;
                    // Right-align the popup with the anchor, but align left edges if that would go
                    // past 0: left 100, anchor width 200 and popup width 400 give -100, so dx
                    // becomes 0.
                    int dx = view2.getWidth() + -popupWindow.getWidth();
                    if ((rect.left + dx) < 0) {
                        dx = 0;
                    }
                    int gravity = 0;
                    // Gravity 0 is no gravity, so x and y are offsets from the root window's
                    // top-left corner.
                    popupWindow.showAtLocation(windowRoot, gravity, sx + dx, rect.top + dy);
                }
            } else {
                PopupWindow popupWindow = popupContainerController.popupWindow;
                if (popupWindow != null) {
                    popupWindow.showAtLocation(view2.getRootView(), 0, 0, 0);
                }
            }
        }
    }


}
