package app.authorization.social;

import android.view.View;

import app.view.util.AppUtils;

/**
 * Refreshes the dialog layout when the sign-in pages change height, so the dialog is sized to
 * the page shown.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final SocialAuthorizationFragment controller;

    public LayoutChangeListener(SocialAuthorizationFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top != oldBottom - oldTop) {
            AppUtils.requestDialogLayoutRefresh(controller);
        }
    }
}
