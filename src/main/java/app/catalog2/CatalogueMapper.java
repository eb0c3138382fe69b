/*
 * Maps each XML node to a Single that runs an IssueParser built from that node on each
 * subscription; INSTANCE is a shared mapper with no state.
 */
package app.catalog2;

import app.xml2.XmlNode;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFromCallable;

// Обгортає вузол XML у CatalogueSubscribe
public final class CatalogueMapper implements Function {
    public static final CatalogueMapper INSTANCE = new CatalogueMapper();

    @Override // Function
    public final Object apply(Object o) {
        XmlNode newServices = (XmlNode) o;
        IssueParser subscribe = new IssueParser(newServices);
        return new SingleFromCallable<>(subscribe);
    }
}
