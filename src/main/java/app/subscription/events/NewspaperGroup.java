/*
 * Groups a CatalogUpdater, fixed at construction, with a list of Issue objects held by reference
 * in a field that can be replaced later.
 */
package app.subscription.events;

import app.catalog2.CatalogUpdater;
import app.catalog2.Issue;

import java.util.List;

public class NewspaperGroup {
    public final CatalogUpdater publication;
    public List<Issue> newspapers;

    public NewspaperGroup(CatalogUpdater catalogUpdater, List<Issue> list) {
        this.publication = catalogUpdater;
        this.newspapers = list;
    }
}
