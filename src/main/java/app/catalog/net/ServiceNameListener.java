/*
 * An end-text listener that stores the element's text, unchanged, in the shared pair's text field.
 */
package app.catalog.net;

import android.sax.EndTextElementListener;

public final class ServiceNameListener implements EndTextElementListener {
    public final TextFlagPair holder;

    public ServiceNameListener(TextFlagPair holder) {
        this.holder = holder;
    }

    public final void end(String body) {
        holder.text = body;
    }
}
