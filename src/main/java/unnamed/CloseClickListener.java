/*
 * Routes clicks from a bundles payment dialog by kind. Kind 0 finishes the dialog with 0 and null,
 * kind 1 dismisses through its view model, and kind 2 refreshes through it. Other kinds throw a
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import app.payment.bundles.BundlesPaymentDialog;

public final class CloseClickListener implements View.OnClickListener {
    public final int kind;
    public final Object dialog;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            ((BundlesPaymentDialog) this.dialog).finish(0, null);
        } else if (i == 1) {
            // The view model comes from requireViewModel on each click rather than from a cached
            // reference.
            BundlesPaymentDialog.requireViewModel((BundlesPaymentDialog) this.dialog).dismiss();
        } else if (i == 2) {
            BundlesPaymentDialog.requireViewModel((BundlesPaymentDialog) this.dialog).refresh();
        } else {
            throw null;
        }
    }

    public CloseClickListener(int i, Object obj) {
        this.kind = i;
        this.dialog = obj;
    }
}
