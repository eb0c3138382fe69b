/*
 * Handles a click on an account's subscription row by taking one of three paths. With no external
 * system, it starts sign-in with the provider. If the external system names a subscription
 * behaviour profile, it loads that profile and continues in TitledUrlConsumer, or in
 * SubscriptionErrorConsumer on failure. Otherwise it opens the social account menu directly.
 */
package app.account.details;

import android.view.View;

import app.view.util.AppUtils;
import app.auth.AuthProvider;
import app.auth.ExternalSystem;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final AccountDetailsController controller;
    public final ExternalSystem externalSystem;
    public final AuthProvider authProvider;

    @Override
    public void onClick(View view) {
        AccountDetailsController accountDetailsController = this.controller;
        ExternalSystem externalSystem = this.externalSystem;
        AuthProvider authProvider = this.authProvider;
        if (externalSystem == null) {
            // The return keeps the null external system from being read on the next line.
            authProvider.signIn(accountDetailsController.getActivity(), accountDetailsController.service, true, null, new DialogCallbackListener(accountDetailsController));
            return;
        }
        String str = externalSystem.associatedSubscriptionBehaviourProfileName;
        // A null profile name skips the network load and opens the same menu that the error path
        // shows.
        if (str != null) {
            accountDetailsController.disposables.add(AppUtils.loadSubscriptionProfile(str)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TitledUrlConsumer(accountDetailsController, view, authProvider), new SubscriptionErrorConsumer(accountDetailsController, view, authProvider)));
            return;
        }
        accountDetailsController.showSocialAccountMenu(view, authProvider, null, null);
    }

    public SubscriptionClickListener(AccountDetailsController controller, ExternalSystem externalSystem, AuthProvider authProvider) {
        this.controller = controller;
        this.externalSystem = externalSystem;
        this.authProvider = authProvider;
    }
}
