/*
 * Chooses where the manage-subscription action leads by checking the build parameters at click
 * time. A non-empty web update URL is opened externally from the activity. Otherwise the native
 * flow pushes the bundle controller with an empty Bundle. If neither applies, the subscription
 * list for the service is pushed with the subscription's plan name.
 */
package app.account.subscription;

import android.os.Bundle;
import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.SubscriptionState;
import com.bluelinelabs.conductor.Router;

public final class ManageSubscriptionClick implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final Service service;
    public final SubscriptionState subscription;

    public ManageSubscriptionClick(SettingsFragment fragment, Service service, SubscriptionState subscription) {
        this.fragment = fragment;
        this.service = service;
        this.subscription = subscription;
    }

    @Override
    public final void onClick(View view) {
        Router dialogRouter = fragment.getDialogRouter();
        // Without a dialog router nothing happens, even when a web URL is configured.
        if (dialogRouter != null) {
            if (fragment.getAppSettings().oemBuildParams.webUpdateSubscriptionUrl.length() > 0) {
                fragment.getPageController().openExternalUrl(fragment.getActivity(), fragment.getAppSettings().oemBuildParams.webUpdateSubscriptionUrl);
            } else if (fragment.getAppSettings().oemBuildParams.useNativeFlow) {
                fragment.getPageController().pushBundleController(dialogRouter, new Bundle());
            } else {
                fragment.getPageController().pushSubscriptionList(dialogRouter, service, null, subscription.planName, 2001);
            }
        }
    }
}
