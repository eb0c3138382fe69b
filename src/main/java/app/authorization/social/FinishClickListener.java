/*
 * Click listener that finishes the social authorization controller directly, without setting a
 * result or notifying anyone.
 */
package app.authorization.social;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
    public final SocialAuthorizationFragment controller;

    public FinishClickListener(SocialAuthorizationFragment controller) {this.controller = controller;}

    @Override
    public final void onClick(View view) {
        this.controller.finish();
    }
}
