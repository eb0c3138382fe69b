/*
 * A SAX start-element listener that turns each bundle-info element's attributes into a catalog
 * entry and stores that entry on the subscription state. Any failure while reading the attributes
 * or parsing the finish date is caught and logged, not propagated.
 */
package app.catalog.net;

import android.sax.StartElementListener;

import app.catalog.subscription.CatalogEntry;
import app.dialog.SubscriptionState;
import app.logging.LogRouter;
import app.view.util.AppUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import java.util.Objects;

public final class BundleInfoListener implements StartElementListener {
    public final SubscriptionState catalog;

    public BundleInfoListener(SubscriptionState subscriptionState) {
        this.catalog = subscriptionState;
    }

    public final void start(Attributes attributes) {
        SubscriptionState subscriptionState = this.catalog;
        try {
            // The entry counts as a trial when either the free-trial-bundle attribute or the trial
            // attribute is exactly "1".
            CatalogEntry catalogEntry = new CatalogEntry(attributes.getValue("bundle-id"), "1".equals(attributes.getValue("is-free-trial-bundle")) || "1".equals(attributes.getValue("is-trial")));
            catalogEntry.timestamp = AppUtils.parseIsoDate(attributes.getValue("finish-date")).getTime();
            ArrayList arrayList = new ArrayList();
            Objects.requireNonNull(arrayList, "<set-?>");
            // Each call installs a fresh list, so after several elements only the last entry
            // remains; a failed date parse keeps the previous list.
            subscriptionState.issues = arrayList;
            arrayList.add(catalogEntry);
        } catch (Exception e) {
            String simpleName = ObjectCacheHolder.class.getSimpleName();
            Object[] objArr = new Object[0];
            LogRouter.broadcast.error(simpleName, "Unable to process bundle info", objArr);
        }
    }
}
