/*
 * Puts the end text of the XML element it listens to into the holder, so the last element parsed
 * wins.
 */
package app.auth.device;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public final class TextFieldListener implements EndTextElementListener {
    public final Holder holder;

    public TextFieldListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        this.holder.value = str;
    }
}
