/*
 * Keeps only the Issue list given at construction, in a field that can be reassigned.
 */
package app.subscription.events;

import app.catalog2.CatalogUpdater;
import app.catalog2.Issue;

import java.util.List;

public class NewspaperListHolder {
    public List<Issue> newspapers;

    public NewspaperListHolder(CatalogUpdater catalogUpdater, List<Issue> list) {
        this.newspapers = list;
    }
}
