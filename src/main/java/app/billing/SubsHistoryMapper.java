/*
 * Chains the subscription-history query after the in-app one: apply receives the in-app records
 * and returns a Single that queries subscriptions and appends them.
 */
package app.billing;

import com.android.billingclient.api.PurchaseHistoryRecord;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleCreate;

import java.util.List;

public final class SubsHistoryMapper<T, R> implements Function<List<PurchaseHistoryRecord>, SingleSource<List<PurchaseHistoryRecord>>> {
    public final BillingController billingController;

    public SubsHistoryMapper(BillingController billingController) {
        this.billingController = billingController;
    }

    @Override // io.reactivex.functions.Function
    public final SingleSource<List<PurchaseHistoryRecord>> apply(List<PurchaseHistoryRecord> inAppList) {
        SubsHistorySource<T> source = new SubsHistorySource<>(this, inAppList);
        return new SingleCreate<>(source);
    }
}
