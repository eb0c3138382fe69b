/*
 * Stores an element's text in the shared Holder at element end, and each later element overwrites
 * it.
 */
package app.auth.device;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public final class ClientNumberListener implements EndTextElementListener {
    public final Holder $number;

    public ClientNumberListener(Holder holder) {
        this.$number = holder;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        this.$number.value = str;
    }
}
