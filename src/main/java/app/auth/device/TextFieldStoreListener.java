/*
 * Stores each parsed XML element's text in the shared holder; a later element of the same kind
 * replaces it.
 */
package app.auth.device;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public final class TextFieldStoreListener implements EndTextElementListener {
    public final Holder holder;

    public TextFieldStoreListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        this.holder.value = str;
    }
}
