package app.xml;

import android.sax.StartElementListener;

import c1.v.c.k;
import c1.v.c.z;

import org.xml.sax.Attributes;

/**
 * Pairs the Method attribute with the URI that the URI listener stored last in the shared
 * reference.
 */
public final class MethodListener implements StartElementListener {

    public final MethodRegistry registry;
    public final z uriRef;

    public MethodListener(MethodRegistry registry, z uriRef) {
        this.registry = registry;
        this.uriRef = uriRef;
    }

    // Records for the current URI whether its Method attribute is "8"
    public final void start(Attributes attributes) {
        // Depends on the URI listener having already run for the enclosing element; a repeated URI
        // overwrites its earlier flag.
        this.registry.methodFlags.put((String) this.uriRef.a, k.a(attributes.getValue("Method"), "8"));
    }
}
