/*
 * Success variant of DefaultsBase carrying a required XmlNode; a null argument throws
 * NullPointerException naming "xml".
 */
package app.net.activation;

import java.util.Objects;

import app.xml2.XmlNode;

public final class DqSuccess extends DefaultsBase {

    public final XmlNode xml;

    public DqSuccess(XmlNode xml0) {
        super();
        Objects.requireNonNull((Object) xml0, "xml");
        this.xml = xml0;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof DqSuccess) {
                final DqSuccess successd = (DqSuccess) object;
                // Equality and hash come from XmlNode's own equals and hashCode, which decide
                // whether two successes match.
                if (Objects.equals((Object) xml, (Object) successd.xml)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return xml != null ? xml.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("Success(xml=").append(xml).append(")").toString();
    }
}
