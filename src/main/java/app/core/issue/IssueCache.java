package app.core.issue;

import app.catalog.CatalogCache;

/**
 * One per process, made by the object graph and kept on the service locator. It keeps the
 * app-wide catalog cache, created once at start-up so its event subscriptions keep catalogs
 * current.
 */
public final class IssueCache {
    public CatalogCache catalogCache;

    /**
     * Creates the app-wide catalog cache on the first call; its constructor subscribes to the
     * service, favourite and refresh events. Later calls keep the one already made.
     */
    public void subscribeToSource() {
        if (catalogCache == null) {
            catalogCache = new CatalogCache();
        }
    }
}
