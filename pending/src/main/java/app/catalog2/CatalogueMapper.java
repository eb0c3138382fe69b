package app.catalog2;

import app.xml2.XmlNode;

// Обгортає вузол XML у CatalogueSubscribe
public final class CatalogueMapper implements s1.c.d0.h {
    /**
     * Stateless, so a single shared instance is used.
     */
    public static final CatalogueMapper INSTANCE = new CatalogueMapper();

    @Override // s1.c.d0.h
    public final Object apply(Object o) {
        XmlNode newServices = (XmlNode) o;
        // The result is a single-value source that emits this subscribe object.
        CatalogueSubscribe subscribe = new CatalogueSubscribe(newServices);
        return new s1.c.e0.e.f.n<>(subscribe);
    }
}
