/*
 * Captures the URI attribute of a parsed element into a reference it shares with MethodListener,
 * which uses it as its map key.
 */
package app.xml;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;
import java.util.Objects;
import kotlin.jvm.internal.Ref;

public final class UriListener implements StartElementListener {

    public final Ref.ObjectRef uriRef;

    public UriListener(Ref.ObjectRef uriRef) {
        this.uriRef = uriRef;
    }

    // Stores the element's URI attribute in the shared reference
    public final void start(Attributes attributes) {
        Ref.ObjectRef ref = this.uriRef;
        String value = attributes.getValue("URI");
        // An element without a URI attribute throws NullPointerException here, and the previous
        // value stays in the reference.
        Objects.requireNonNull(value, "it.getValue(\"URI\")");
        ref.element = value;
    }
}
