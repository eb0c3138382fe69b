/*
 * SAX end-text listener that adds the element's text as a URL to the ResourceSource currently in
 * the holder. Nothing is added when the text is null or empty, or when the holder contains no
 * source.
 */
package app.catalog.net;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.dialog.Holder;
import app.resources.download.ResourceSource;

public final class TextEndListener implements EndTextElementListener {
    public final Holder resultHolder;

    public TextEndListener(Holder holder) {
        this.resultHolder = holder;
    }

    @Override
    public final void end(String it) {
        Holder holder = this.resultHolder;
        if (!TextUtils.isEmpty(it)) {
            ResourceSource resourceSource = (ResourceSource) holder.value;
            if (resourceSource != null) {
                resourceSource.addUrl(it);
            }
        }
    }
}
