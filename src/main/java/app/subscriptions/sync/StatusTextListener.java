/*
 * When the element it is attached to ends, stores that element's text in the given holder;
 * createOrder uses it to read the order status.
 */
package app.subscriptions.sync;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public final class StatusTextListener implements EndTextElementListener {
    public final Holder target;

    public StatusTextListener(Holder holder) {
        this.target = holder;
    }

    @Override
    public final void end(String str) {
        this.target.value = str;
    }
}
