/*
 * A click handler bound to one IapProduct. Each click hands that product to onProductSelected on
 * the binder's listener, which is read at click time. The click is ignored while no listener is
 * set.
 */
package app.payment.options.adapter;

import android.view.View;

import com.evsanor.pressreader.android.iap.IapProduct;

public final class ProductClickListener implements View.OnClickListener {
    public final BundlePriceBinder binder;
    public final IapProduct product;

    public ProductClickListener(BundlePriceBinder bundlePriceBinder, IapProduct iapProduct) {
        this.binder = bundlePriceBinder;
        this.product = iapProduct;
    }

    @Override
    public final void onClick(View view) {
        BundlePriceBinder.BundleSelectionListener listener = this.binder.listener;
        if (listener != null) {
            listener.onProductSelected(this.product);
        }
    }
}
