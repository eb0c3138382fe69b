package app.catalog.net;

/**
 * Resolves the host again only when a DNS mismatch has been detected; otherwise it does nothing.
 */
public final class TokenRefresher implements s1.c.d0.a {
    public TokenRefresher(HostResolver hostResolver) {
        this.tokenStore = hostResolver;
    }

    @Override // s1.c.d0.a
    public final void run() {
        if (this.tokenStore.isDnsMismatch()) {
            this.tokenStore.resolveHost();
        }
    }

    public final HostResolver tokenStore;
}
