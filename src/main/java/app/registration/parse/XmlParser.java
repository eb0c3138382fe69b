/*
 * Contract for turning one parsed XML node into a typed result.
 */
package app.registration.parse;

import app.xml2.XmlNode;

public interface XmlParser<T> {
    T parse(XmlNode xmlNode);
}
