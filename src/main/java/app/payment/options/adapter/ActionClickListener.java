/*
 * A click handler that reports a restore request to the binder's listener. The listener is looked
 * up at click time, so one set later is used. While no listener is set, the click is ignored.
 */
package app.payment.options.adapter;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final BundlePriceBinder binder;

    public ActionClickListener(BundlePriceBinder bundlePriceBinder) {
        this.binder = bundlePriceBinder;
    }

    @Override
    public final void onClick(View view) {
        BundlePriceBinder.BundleSelectionListener listener = this.binder.listener;
        if (listener != null) {
            listener.onRestoreClicked();
        }
    }
}
