package app.xml;

import android.sax.StartElementListener;

import c1.v.c.k;
import c1.v.c.z;

import org.xml.sax.Attributes;

/**
 * SAX start listener that writes the URI attribute of each matched element into a shared
 * reference, so later listeners can key their data by it.
 */
public final class UriListener implements StartElementListener {

    public final z uriRef;

    public UriListener(z uriRef) {
        this.uriRef = uriRef;
    }

    // Stores the element's URI attribute in the shared reference
    public final void start(Attributes attributes) {
        z ref = this.uriRef;
        String value = attributes.getValue("URI");
        // Fails when the element has no URI attribute, so the shared reference never holds null
        // from here.
        k.d(value, "it.getValue(\"URI\")");
        ref.a = value;
    }
}
