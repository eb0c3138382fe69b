/*
 * Combiner for an RxJava zip of three sources: subscription plans, registration field data and
 * loaded SKU details. It first applies the SKU details to the view model's shared issues response.
 * It then wraps the plans, the field data and that same response object in a SubscriptionFilter,
 * which does the plan selection.
 */
package app.payment;

import android.util.SparseArray;

import com.android.billingclient.api.SkuDetails;

import app.registration.RegistrationFieldData;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function3;

public final class SubscriptionZipper implements
        Function3<List<Subscription>, SparseArray<RegistrationFieldData>, Map<String, SkuDetails>, SubscriptionFilter> {

    public final PaymentViewModel presenter;

    public SubscriptionZipper(PaymentViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final SubscriptionFilter apply(List<Subscription> t1, SparseArray<RegistrationFieldData> t2,
                              Map<String, SkuDetails> t3) {
        List<Subscription> subscriptionPlans = t1;
        SparseArray<RegistrationFieldData> registrationFieldDataSparseArray = t2;
        Map<String, SkuDetails> loadedSkuDetails = t3;
        // This changes the shared issues response in place before it is passed to
        // SubscriptionFilter, so the filter and the view model hold the same updated object.
        this.presenter.getIssuesResponse().applySkuDetails(loadedSkuDetails);

        return new SubscriptionFilter(
                subscriptionPlans, registrationFieldDataSparseArray,
                this.presenter.getIssuesResponse()
        );
    }
}
