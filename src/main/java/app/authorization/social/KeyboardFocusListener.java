/*
 * Focus listener that asks the controller to show the keyboard for a view when it gains focus;
 * losing focus does nothing.
 */
package app.authorization.social;

import android.view.View;

public final class KeyboardFocusListener implements View.OnFocusChangeListener {
    public final SocialAuthorizationFragment controller;

    public KeyboardFocusListener(SocialAuthorizationFragment controller) {this.controller = controller;}

    @Override
    public final void onFocusChange(View focus, boolean v) {
        if (v) {
            this.controller.showKeyboard(v, focus);
        }
    }
}
