/*
 * Has no fields, so instances hold no data and are told apart only by type.
 */
package app.subscription.events;

import app.catalog2.CatalogUpdater;

public class SectionHeader {
    public SectionHeader(CatalogUpdater catalogUpdater) {
    }
}
