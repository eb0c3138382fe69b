/*
 * Click listener bound to one auth provider; SocialButtonsConsumer gives each round button its own
 * instance, and a click hands that provider to the controller's provider handling.
 */
package app.authorization.social;

import android.view.View;

import app.auth.AuthProvider;

public final class SocialButtonClickListener implements View.OnClickListener {
    public final SocialAuthorizationFragment controller;
    public final AuthProvider socialNetwork;

    public SocialButtonClickListener(SocialAuthorizationFragment controller, AuthProvider socialNetwork) {this.controller = controller; this.socialNetwork = socialNetwork;}

    @Override
    public final void onClick(View v) {
        SocialAuthorizationFragment.handleProviderClick(this.controller, this.socialNetwork);
    }
}
