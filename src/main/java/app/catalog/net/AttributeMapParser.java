/*
 * Collects the attributes of each started SAX element into a caller-supplied map, keyed by local
 * name.
 */
package app.catalog.net;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class AttributeMapParser implements StartElementListener {
    public final HashMap values;

    public AttributeMapParser(HashMap hashMap) {
        this.values = hashMap;
    }

    @Override // android.sax.StartElementListener
    public void start(Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); i++) {
            // A name seen again, in this or a later element, replaces the earlier value.
            this.values.put(attributes.getLocalName(i), attributes.getValue(i));
        }
    }
}
