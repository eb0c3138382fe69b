/*
 * Sets the provider's linkToCurrentAccount flag to true; nothing here sets it back.
 */
package app.auth.provider;

public final class SetResumedRunnable implements Runnable {
    public final BaseAuthProvider auth;

    public SetResumedRunnable(BaseAuthProvider auth) {
        this.auth = auth;
    }

    public final void run() {
        this.auth.linkToCurrentAccount = true;
    }
}
