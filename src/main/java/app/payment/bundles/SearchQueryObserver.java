/*
 * Copies each new string into the baseUrl of the options adapter's cell binder. Nothing happens
 * when there is no options list, when its adapter is not a PaymentOptionsAdapter, or when that
 * adapter has no binder. A value arriving before AccountStatusObserver installs the adapter is
 * therefore not kept anywhere.
 */
package app.payment.bundles;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.options.adapter.BundlePriceBinder;
import app.payment.options.adapter.PaymentOptionsAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class SearchQueryObserver<T> implements Observer {
    public final BundlesPaymentDialog dialog;

    public SearchQueryObserver(BundlesPaymentDialog bundlesPaymentDialog) {
        this.dialog = bundlesPaymentDialog;
    }

    @Override // Observer
    public void onChanged(Object obj) {
        String str = (String) obj;
        RecyclerView recyclerView = this.dialog.optionsList;
        RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        if (!(adapter instanceof PaymentOptionsAdapter)) {
            adapter = null;
        }
        PaymentOptionsAdapter paymentOptionsAdapter = (PaymentOptionsAdapter) adapter;
        if (paymentOptionsAdapter != null) {
            BundlePriceBinder bundlePriceBinder = paymentOptionsAdapter.cellBinder;
            if (bundlePriceBinder != null) {
                // A null value fails this check and throws before the binder is touched.
                Intrinsics.checkNotNullExpressionValue(str, "it");
                Intrinsics.checkNotNullParameter(str, "<set-?>");
                // Only the field changes and the adapter is not notified, so rows already bound
                // keep what they showed.
                bundlePriceBinder.baseUrl = str;
            }
        }
    }
}
