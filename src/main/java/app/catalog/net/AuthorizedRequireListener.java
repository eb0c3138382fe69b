/*
 * A SAX end-text listener that sets the shared pair's flag to true only when the element text is
 * exactly "1".
 */
package app.catalog.net;

import android.sax.EndTextElementListener;

public final class AuthorizedRequireListener implements EndTextElementListener {
    public final TextFlagPair holder;

    public AuthorizedRequireListener(TextFlagPair holder) {
        this.holder = holder;
    }

    public final void end(String body) {
        holder.enabled = "1".equals(body);
    }
}
