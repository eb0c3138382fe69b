/*
 * Rx consumer that always hides the progress dialog first, then hands a non-null provider to the
 * controller's provider click handling.
 */
package app.authorization.social;

import app.auth.AuthProvider;
import io.reactivex.functions.Consumer;

public final class UserConsumer implements Consumer {
    public final SocialAuthorizationFragment controller;

    public UserConsumer(SocialAuthorizationFragment controller) {this.controller = controller;}

    @Override
    public void accept(Object obj) {
        AuthProvider socialProvider = (AuthProvider) obj;
        this.controller.hideProgressDialog();
        if (socialProvider != null) {
            SocialAuthorizationFragment.handleProviderClick(this.controller, socialProvider);
        }
    }
}
