/*
 * For a registered user whose subscription state has loaded, opens subscription options on click.
 */
package app.account.details;

import android.view.View;

import app.network.AccountApi;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class SubscribeClickListener implements View.OnClickListener {
    public final AccountDetailsController owner;

    public SubscribeClickListener(AccountDetailsController controller) {

        owner = controller;
    }

    @Override
    public void onClick(View v) {
        AccountDetailsController controller =  owner;
        if (owner.service.isRegisteredUser() && owner.subscription != null) {
            String country = owner.subscription.country;
            // With a country, the subscription URL is fetched and handled on the main thread:
            // success goes to verifyAccess and errors become a toast, and the subscription is
            // added to the controller's holder. Without a country, the subscription list is pushed
            // with the plan name and request code 2001.
            if (country != null) {
                controller.getSubscription().add(AccountApi.getSubscriptionUrl(country).observeOn(AndroidSchedulers.mainThread()).subscribe(new UrlResponseConsumer(controller), new ToastErrorConsumer2(controller)));
            } else {
                owner.getPageController().pushSubscriptionList(owner.getDialogRouter(), owner.service, null, owner.subscription.planName, 2001);
            }
        }
    }
}
