/*
 * An id with an enabled flag; FilterBundlesConsumer matches ids to bundles.
 */
package app.catalog.subscription;

public class CatalogEntry {
    public long timestamp;
    public String id;
    public boolean enabled;

    public CatalogEntry(String id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }
}
