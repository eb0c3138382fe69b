/*
 * Records, for each URI seen during SAX parsing, whether its element's Method attribute equals
 * "8". The URI comes from the reference that UriListener fills in, so that listener must fire
 * before this one.
 */
package app.xml;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;
import java.util.Objects;
import kotlin.jvm.internal.Ref;

public final class MethodListener implements StartElementListener {

    public final MethodRegistry registry;
    public final Ref.ObjectRef uriRef;

    public MethodListener(MethodRegistry registry, Ref.ObjectRef uriRef) {
        this.registry = registry;
        this.uriRef = uriRef;
    }

    // Records for the current URI whether its Method attribute is "8"
    public final void start(Attributes attributes) {
        // The URI key is whatever UriListener last stored. A later element with the same URI
        // overwrites the earlier flag, and a missing Method attribute gives false.
        this.registry.methodFlags.put((String) this.uriRef.element, Objects.equals(attributes.getValue("Method"), "8"));
    }
}
