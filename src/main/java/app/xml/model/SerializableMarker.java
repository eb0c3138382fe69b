/*
 * Declares an empty final class whose only trait is implementing Serializable.
 */
package app.xml.model;

import java.io.Serializable;

public final class SerializableMarker implements Serializable {
}
