/*
 * Action that calls resolveHost on the HostResolver only when its isDnsMismatch check returns
 * true, and otherwise does nothing.
 */
package app.catalog.net;

import io.reactivex.functions.Action;

public final class TokenRefresher implements Action {
    public TokenRefresher(HostResolver hostResolver) {
        this.tokenStore = hostResolver;
    }

    @Override // Action
    public final void run() {
        if (this.tokenStore.isDnsMismatch()) {
            this.tokenStore.resolveHost();
        }
    }

    public final HostResolver tokenStore;
}
