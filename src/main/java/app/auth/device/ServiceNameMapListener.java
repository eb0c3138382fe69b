/*
 * At the end of each service-name element, maps the element's text to the display name captured by
 * the start listener.
 */
package app.auth.device;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.dialog.Holder;

import java.util.HashMap;

public final class ServiceNameMapListener implements EndTextElementListener {
    public final HashMap serviceNames;
    public final Holder displayName;

    public ServiceNameMapListener(HashMap hashMap, Holder holder) {
        this.serviceNames = hashMap;
        this.displayName = holder;
    }

    @Override
    public final void end(String str) {
        // Empty names are skipped. A repeated name overwrites the earlier entry, so two "news"
        // elements keep the second display name.
        if (!TextUtils.isEmpty(str)) {
            // Falls back to the service name when no display name was given
            this.serviceNames.put(str, TextUtils.isEmpty((CharSequence) this.displayName.value) ? str : (String) this.displayName.value);
        }
    }
}
