/*
 * An end-text listener that writes the element's text into the shared holder's value, replacing
 * whatever an earlier element stored there.
 */
package app.catalog.net;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public final class TextValueListener2 implements EndTextElementListener {
    public final Holder target;

    public TextValueListener2(Holder holder) {
        target = holder;
    }

    public final void end(String body) {
        Holder holder = target;
        
        holder.value = body;
    }
}
