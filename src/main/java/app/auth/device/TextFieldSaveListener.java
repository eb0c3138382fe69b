/*
 * Keeps the most recent text of its XML element in the holder, replacing whatever an earlier
 * element had stored there.
 */
package app.auth.device;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public final class TextFieldSaveListener implements EndTextElementListener {
    public final Holder holder;

    public TextFieldSaveListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        this.holder.value = str;
    }
}
