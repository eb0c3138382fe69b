/*
 * SAX start-element listener that looks up the element's "name" attribute in a map of
 * ResourceSources. It stores the match, or null, in the shared Holder. On a match it records the
 * "version" attribute as the remote version, with a missing value stored as "", and empties the
 * source's pending URLs under that list's own lock.
 */
package app.catalog.net;

import android.sax.StartElementListener;

import app.dialog.Holder;
import app.resources.download.ResourceSource;

import java.util.Map;

import org.xml.sax.Attributes;

public final class ResourceVersionListener implements StartElementListener {
    public final Holder version;
    public final Map urls;

    public ResourceVersionListener(Holder holder, Map map) {
        this.version = holder;
        this.urls = map;
    }

    @Override
    public final void start(Attributes attributes) {
        Holder holder = this.version;
        Map map = this.urls;
        String value = attributes.getValue("name");
        String value2 = attributes.getValue("version");
        Object obj = map.get(value);

        // The holder is overwritten even when there is no match. Otherwise a handler that reads it
        // afterward, as TextEndListener does, would add URLs to the previous element's source.
        holder.value = obj;
        if (obj != null) {
            ResourceSource resourceSource = (ResourceSource) obj;
            resourceSource.remoteVersion = value2 == null ? "" : value2;
            synchronized (resourceSource.pendingUrls) {
                resourceSource.pendingUrls.clear();
            }
        }
    }
}
