/*
 * Writes an element's text into the shared Holder when it ends, and later elements replace the
 * value.
 */
package app.auth.device;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public final class CreatedAtListener implements EndTextElementListener {
    public final Holder $name;

    public CreatedAtListener(Holder holder) {
        this.$name = holder;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        this.$name.value = str;
    }
}
