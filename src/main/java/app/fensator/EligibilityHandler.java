/*
 * Consumes a Quad of billing data, a trial eligibility response, a subscription list and an
 * unlimited flag, and picks one of three outcomes. If no subscription has a promo campaign or the
 * user is not eligible, it shows a not-eligible dialog, offers a purchase unless access is
 * unlimited, and publishes a TrialEligibilityEvent on RxBus. Otherwise it either pushes the
 * subscription screen with the promo subscription or shows a confirmation dialog whose OK button
 * claims the trial. The controller supplies analytics, the navigator, the activity and the shared
 * disposables that the listeners use.
 */
package app.fensator;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

import app.di.AppContainer;
import app.nav.Navigator;
import app.registration.RegistrationConfig;
import app.rx.RxBus;
import app.subscription.events.TrialEligibilityEvent;
import app.util.Quad;

import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

public final class EligibilityHandler implements Consumer {
    public final TrialDialogController controller;
    /**
     * When true, an eligible user is sent to the subscription screen instead of the confirmation
     * dialog.
     */
    public final boolean openSubscriptionScreen;

    public EligibilityHandler(TrialDialogController trialDialogController, boolean openSubscriptionScreen) {
        this.controller = trialDialogController;
        this.openSubscriptionScreen = openSubscriptionScreen;
    }

    @Override
    public final void accept(Object obj) {
        TrialDialogController trialDialogController = this.controller;
        boolean openSubscriptionScreen = this.openSubscriptionScreen;
        Quad quad = (Quad) obj;
        // Quad slots are expected as a: billing SparseArray, b: TrialEligibilityResponse, c: List
        // of Subscription, d: Boolean unlimited flag; any other type makes these casts throw
        // ClassCastException.
        SparseArray sparseArray = (SparseArray) quad.a;
        TrialEligibilityResponse trialEligibilityResponse = (TrialEligibilityResponse) quad.b;
        List list = (List) quad.c;
        // First subscription that carries a promo campaign
        Iterator it = list.iterator();
        Object promoSubscription;
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (((Subscription) next).promoCampaign != null) {
                    promoSubscription = next;
                    break;
                }
            } else {
                // An empty list, or one without any promo campaign, leaves promoSubscription null.
                promoSubscription = null;
                break;
            }
        }
        Subscription subscription = (Subscription) promoSubscription;
        // Example: a promo subscription is found but eligible is false, so this branch is taken
        // and the promo subscription is kept for the purchase button instead of a trial one.
        if (subscription == null || !trialEligibilityResponse.eligible) {
            // This value is unboxed in the next if, so slot d must not be null.
            Boolean unlimited = (Boolean) quad.d;
            // A trial subscription is looked for only when no promo subscription exists; if
            // neither exists, subscription stays null and PurchaseClickListener receives null.
            if (subscription == null) {
                Iterator it2 = list.iterator();
                Object trialSubscription;
                while (true) {
                    if (it2.hasNext()) {
                        Object next2 = it2.next();
                        if (((Subscription) next2).trial) {
                            trialSubscription = next2;
                            break;
                        }
                    } else {
                        trialSubscription = null;
                        break;
                    }
                }
                subscription = (Subscription) trialSubscription;
            }
            Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
            BillingInfoUiData billingInfo = RegistrationConfig.buildBillingInfo(sparseArray);
            // The not-eligible page view is recorded for both dialog variants.
            trialDialogController.analytics.trackPageView("/fensator/fail/not-eligible-billing");
            // With unlimited access, only a single button, handled by TrialFailureClickListener,
            // is offered, so no purchase is proposed.
            if (unlimited) {
                AlertDialog.Builder builder = new AlertDialog.Builder(trialDialogController.createThemedContext());
                builder.setTitle(R.string.trial_error_eligibility_title);
                builder.setMessage(R.string.trial_error_eligibility_unlimited);
                builder.setNegativeButton(R.string.trial_error_eligibility_unlimited_start_exploring, new TrialFailureClickListener(trialDialogController));
                EligibilityDismissListener dismissListener = new EligibilityDismissListener(trialDialogController);
                builder.setOnDismissListener(dismissListener);
                builder.show();
            } else {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(trialDialogController.createThemedContext());
                builder2.setTitle(R.string.trial_error_eligibility_title);
                builder2.setMessage(R.string.trial_error_eligibility);
                // Yes pushes the purchase screen for the chosen subscription and then runs
                // failureAction; No runs only failureAction.
                builder2.setPositiveButton(R.string.btn_yes, new PurchaseClickListener(trialDialogController, subscription, billingInfo, service));
                builder2.setNegativeButton(R.string.btn_no, new CancelClickListener(trialDialogController));
                TrialDismissListener dismissListener2 = new TrialDismissListener(trialDialogController);
                builder2.setOnDismissListener(dismissListener2);
                builder2.show();
            }
            // The event carries the same response and is published right after either dialog is
            // shown.
            RxBus.instance.subject.onNext(new TrialEligibilityEvent(trialEligibilityResponse));
            return;
        }
        // This point is reached only with a promo subscription and an eligible response.
        if (openSubscriptionScreen) {
            Navigator navigator = trialDialogController.bannerManager;
            Router router = trialDialogController.getFragmentManager();
            BillingInfoUiData billingInfo2 = RegistrationConfig.buildBillingInfo(sparseArray);
            Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
            Bundle bundle = new Bundle();
            bundle.putParcelable("billing_info", billingInfo2);
            bundle.putParcelable("extra_service", service);
            bundle.putParcelable("promo_subscription", subscription);
            // These keys carry the billing info, the service, the promo subscription and a flag
            // set to true to the pushed screen.
            bundle.putBoolean("navigate_to_trial_dialog", true);
            navigator.pushFromBundle(router, bundle, -1);
            return;
        }
        // This reads the same slot, and so the same object, as trialEligibilityResponse.
        TrialEligibilityResponse eligibility = (TrialEligibilityResponse) quad.b;
        // The confirmation body string from the activity is filled through the promo
        // subscription's fillTemplate.
        String fillTemplate = subscription.fillTemplate(trialDialogController.activity.getString(R.string.pressreader_7day_trial_2018_ConfirmationBody));
        AlertDialog.Builder builder3 = new AlertDialog.Builder(trialDialogController.createThemedContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder3.setTitle(R.string.pressreader_7day_trial_2018_ConfirmationTitle);
        builder3.setMessage(fillTemplate);
        builder3.setPositiveButton(R.string.pressreader_7day_trial_2018_ConfirmationOK, new TrialClaimClickListener(trialDialogController, subscription, eligibility));
        builder3.setNegativeButton(R.string.pressreader_7day_trial_2018_ConfirmationCancel, new RejectedClickListener(trialDialogController));
        // Back or outside cancellation goes to TrialCancelListener, which is separate from the
        // Cancel button's RejectedClickListener.
        TrialCancelListener cancelListener = new TrialCancelListener(trialDialogController);
        builder3.setOnCancelListener(cancelListener);
        builder3.show();
    }
}
