package app.fensator;

import android.os.Bundle;
import android.util.SparseArray;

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

import java.util.Iterator;
import java.util.List;

public final class EligibilityHandler implements s1.c.d0.e {
    public final TrialDialogController controller;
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
                promoSubscription = null;
                break;
            }
        }
        Subscription subscription = (Subscription) promoSubscription;
        if (subscription == null || !trialEligibilityResponse.eligible) {
            Boolean unlimited = (Boolean) quad.d;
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
            trialDialogController.analytics.trackPageView("/fensator/fail/not-eligible-billing");
            if (unlimited) {
                o1.b.c.j_2.a builder = new o1.b.c.j_2.a(trialDialogController.getDialogContext());
                builder.i(R.string.trial_error_eligibility_title);
                builder.b(R.string.trial_error_eligibility_unlimited);
                builder.c(R.string.trial_error_eligibility_unlimited_start_exploring, new TrialFailureClickListener(trialDialogController));
                EligibilityDismissListener dismissListener = new EligibilityDismissListener(trialDialogController);
                builder.a.o = dismissListener;
                builder.k();
            } else {
                o1.b.c.j_2.a builder2 = new o1.b.c.j_2.a(trialDialogController.getDialogContext());
                builder2.i(R.string.trial_error_eligibility_title);
                builder2.b(R.string.trial_error_eligibility);
                builder2.f(R.string.btn_yes, new PurchaseClickListener(trialDialogController, subscription, billingInfo, service));
                builder2.c(R.string.btn_no, new CancelClickListener(trialDialogController));
                TrialDismissListener dismissListener2 = new TrialDismissListener(trialDialogController);
                builder2.a.o = dismissListener2;
                builder2.k();
            }
            RxBus.instance.bus.c(new TrialEligibilityEvent(trialEligibilityResponse));
            return;
        }
        if (openSubscriptionScreen) {
            Navigator navigator = trialDialogController.navigator;
            j.d.a.i router = trialDialogController.getRouter();
            BillingInfoUiData billingInfo2 = RegistrationConfig.buildBillingInfo(sparseArray);
            Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
            Bundle bundle = new Bundle();
            bundle.putParcelable("billing_info", billingInfo2);
            bundle.putParcelable("extra_service", service);
            bundle.putParcelable("promo_subscription", subscription);
            bundle.putBoolean("navigate_to_trial_dialog", true);
            navigator.openSubscription(router, bundle, -1);
            return;
        }
        TrialEligibilityResponse eligibility = (TrialEligibilityResponse) quad.b;
        String fillTemplate = subscription.fillTemplate(trialDialogController.activity.getString(R.string.pressreader_7day_trial_2018_ConfirmationBody));
        o1.b.c.j_2.a builder3 = new o1.b.c.j_2.a(trialDialogController.getDialogContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder3.i(R.string.pressreader_7day_trial_2018_ConfirmationTitle);
        builder3.a.f = fillTemplate;
        builder3.f(R.string.pressreader_7day_trial_2018_ConfirmationOK, new TrialClaimClickListener(trialDialogController, subscription, eligibility));
        builder3.c(R.string.pressreader_7day_trial_2018_ConfirmationCancel, new RejectedClickListener(trialDialogController));
        TrialCancelListener cancelListener = new TrialCancelListener(trialDialogController);
        builder3.a.n = cancelListener;
        builder3.k();
    }
}
