/*
 * Rx consumer that, when a non-null Service value arrives, continues by handling a click on the
 * provider captured at construction; the Service itself is only null-checked.
 */
package app.authorization.social;

import com.evsanor.pressreader.android.core.Service;

import app.auth.AuthProvider;
import io.reactivex.functions.Consumer;

public final class ServiceConsumer implements Consumer {
    public final SocialAuthorizationFragment controller;

    public final AuthProvider socialNetwork;

    public ServiceConsumer(SocialAuthorizationFragment controller, AuthProvider socialNetwork) {
        this.controller = controller;
        this.socialNetwork = socialNetwork;
    }

    @Override
    public void accept(Object obj) {
        if (((Service) obj) != null) {
            SocialAuthorizationFragment.handleProviderClick(this.controller, this.socialNetwork);
        }
    }
}
