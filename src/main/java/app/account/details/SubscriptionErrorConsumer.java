/*
 * Runs when loading the subscription profile fails. It prints the stack trace, then opens the
 * social account menu for the same view and auth provider, with null for the last two arguments,
 * so the user reaches the menu even without the profile.
 */
package app.account.details;

import android.view.View;

import app.auth.AuthProvider;

public final class SubscriptionErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public final AccountDetailsController controller;
    public final View view;
    public final AuthProvider authProvider;

    @Override
    public void accept(Throwable th) {
        AccountDetailsController accountDetailsController = this.controller;
        View view = this.view;
        AuthProvider authProvider = this.authProvider;
        th.printStackTrace();
        accountDetailsController.showSocialAccountMenu(view, authProvider, null, null);
    }

    public SubscriptionErrorConsumer(AccountDetailsController controller, View view, AuthProvider authProvider) {
        this.controller = controller;
        this.view = view;
        this.authProvider = authProvider;
    }
}
