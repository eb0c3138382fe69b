/*
 * Serves as the flatMap step of TrialDialogController.loadOffer. Each eligibility response becomes
 * four Singles: registration form fields for the service, the response itself, subscriptions
 * fetched with the response's promo code, and a service flag from AppUtils. These are zipped into
 * one Quad. The zip emits only after all four succeed; if any one fails, the combined Single
 * errors and the loadOffer error handler receives it.
 */
package app.fensator;

import android.util.SparseArray;

import app.view.util.AppUtils;
import app.registration.RegistrationFieldData;
import app.util.Quad;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleJust;

import java.util.List;
import java.util.Objects;

public final class TrialOfferMapper implements Function {
    public final TrialDialogController owner;
    public final Service service;

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        TrialDialogController trialDialogController = this.owner;
        Service service = this.service;
        TrialEligibilityResponse trialEligibilityResponse = (TrialEligibilityResponse) obj;
        // The form request is built before the null check below, and both flags are passed as
        // true.
        Single<SparseArray<RegistrationFieldData>> forms = trialDialogController.offerRepository.getSparseArray(service, true, true);
        // A null response throws here, and RxJava's flatMap turns the throw into an error signal
        // rather than a crash.
        Objects.requireNonNull(trialEligibilityResponse, "item is null");
        SingleJust response = new SingleJust<>(trialEligibilityResponse);
        // Depends on the eligibility result, because its promo code picks the subscriptions.
        Single<List<Subscription>> subscriptions = trialDialogController.subscriptionRepository.fetchSubscriptions(service, trialEligibilityResponse.promoCode);
        Single<Boolean> flag = AppUtils.checkServiceFlag(service);
        // The Quad order is forms, response, subscriptions, flag, and EligibilityHandler reads its
        // parts in that order.
        Function4 zipper = (Function4<SparseArray, TrialEligibilityResponse, List, Boolean, Quad>) Quad::new;
        return Single.zip(forms, response, subscriptions, flag, zipper);
    }

    public TrialOfferMapper(TrialDialogController trialDialogController, Service service) {
        this.owner = trialDialogController;
        this.service = service;
    }
}
