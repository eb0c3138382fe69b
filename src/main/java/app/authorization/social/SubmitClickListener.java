/*
 * Click listener for the sign-in button that runs the controller's sign-in handling, with no
 * checks of its own on the fields.
 */
package app.authorization.social;

import android.view.View;

public final class SubmitClickListener implements View.OnClickListener {
    public final SocialAuthorizationFragment controller;

    public SubmitClickListener(SocialAuthorizationFragment controller) {this.controller = controller;}

    @Override
    public final void onClick(View view) {
        SocialAuthorizationFragment.onSignInClicked(this.controller);
    }
}
