/*
 * On a click, stores the chosen bundle on the payment options fragment and sets its purchase mode
 * to 4. It opens the bundle billing dialog only when the fragment's openPaymentDialog returns
 * true. Any exception along the way is printed and swallowed, so a failed click never propagates
 * out of the listener.
 */
package app.controller;

import android.view.View;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

public final class BundleSelectClickListener implements View.OnClickListener {
    public final PaymentOptionsFragment fragment;
    public final BundleProduct bundle;

    public BundleSelectClickListener(PaymentOptionsFragment paymentOptionsFragment, BundleProduct bundleProduct) {
        this.fragment = paymentOptionsFragment;
        this.bundle = bundleProduct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PaymentOptionsFragment paymentOptionsFragment = this.fragment;
        BundleProduct bundleProduct = this.bundle;
        try {
            paymentOptionsFragment.bundleProduct = bundleProduct;
            paymentOptionsFragment.purchaseMode = 4;
            if (paymentOptionsFragment.openPaymentDialog()) {
                paymentOptionsFragment.openBundleBillingDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
