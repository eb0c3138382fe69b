/*
 * Writes the end text of every matching XML element into the holder, so the value seen last is the
 * one kept.
 */
package app.auth.device;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public final class TextFieldWriteListener implements EndTextElementListener {
    public final Holder holder;

    public TextFieldWriteListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        this.holder.value = str;
    }
}
