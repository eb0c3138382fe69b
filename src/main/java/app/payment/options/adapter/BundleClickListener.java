/*
 * A click handler bound to one Bundle. Each click passes that bundle to onBundleSelected on the
 * binder's listener, which is looked up at click time. The click is dropped while no listener is
 * set.
 */
package app.payment.options.adapter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

public final class BundleClickListener implements View.OnClickListener {
    public final BundlePriceBinder binder;
    public final Bundle bundle;

    public BundleClickListener(BundlePriceBinder bundlePriceBinder, Bundle bundle) {
        this.binder = bundlePriceBinder;
        this.bundle = bundle;
    }

    @Override
    public final void onClick(View view) {
        BundlePriceBinder.BundleSelectionListener listener = this.binder.listener;
        if (listener != null) {
            listener.onBundleSelected(this.bundle);
        }
    }
}
