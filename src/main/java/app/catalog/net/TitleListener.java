/*
 * End-text listener that copies an element's text into the HostResolver's title; null or empty
 * text is ignored, so an earlier title stays.
 */
package app.catalog.net;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import java.util.Objects;

public final class TitleListener implements EndTextElementListener {
    public TitleListener(HostResolver hostResolver) {
        this.target = hostResolver;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        HostResolver hostResolver = this.target;
        Objects.requireNonNull(hostResolver);
        if (!TextUtils.isEmpty(str)) {
            hostResolver.title = str;
        }
    }

    public final HostResolver target;
}
