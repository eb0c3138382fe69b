/*
 * Keyboard action listener that submits the sign-in form from the done action.
 */
package app.authorization.social;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import app.view.util.AppUtils;

public final class SubmitEditorActionListener implements TextView.OnEditorActionListener {
    public final SocialAuthorizationFragment controller;

    public SubmitEditorActionListener(SocialAuthorizationFragment controller) {this.controller = controller;}

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE; sign-in starts only when both the trimmed username and
        // the trimmed password are non-empty, and false is always returned, so the event is never
        // consumed.
        int i = 6;
        if (actionId == i && !TextUtils.isEmpty(AppUtils.getTrimmedText(this.controller.userNameLayout))) {
            if (!TextUtils.isEmpty(AppUtils.getTrimmedText(this.controller.passwordLayout))) {
                SocialAuthorizationFragment.onSignInClicked(this.controller);
            }
        }
        return false;
    }
}
