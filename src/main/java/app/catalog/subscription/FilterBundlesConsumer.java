/*
 * Turns the pair of service subscription state and bundle list into the bundles the user is
 * subscribed to. The result is published on the loader's subscribedBundlesSubject, but only for
 * the service this consumer was created with.
 */
package app.catalog.subscription;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import app.dialog.Resource;
import app.dialog.SubscriptionState;
import app.view.util.AppUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.EmptyList;

public final class FilterBundlesConsumer<T> implements Consumer {
    public final CatalogBundleLoader loader;
    public final Service service;

    @Override
    public void accept(Object o) {
        Resource articleItem = (Resource) o;
        // Default when the pair is missing, the resource is not a success, or the state has no
        // prepaid issue list: an empty list under the incoming resource.
        Object bundles = EmptyList.INSTANCE;
        Pair first = (Pair) articleItem.getValue();
        Iterable iterable = null;
        SubscriptionState subscriptionState;
        if (first != null) {
            subscriptionState = (SubscriptionState) first.getFirst();
        } else {
            subscriptionState = null;
        }
        Pair second = (Pair) articleItem.getValue();
        if (second != null) {
            iterable = (List) second.getSecond();
        }
        if (AppUtils.isSuccess(articleItem) && subscriptionState != null && subscriptionState.isPrepaidIssueDateList() && iterable != null) {
            ArrayList list = new ArrayList<>();
            bundles = list;
            for (Object element : iterable) {
                Bundle bundle = (Bundle) element;
                List issues = subscriptionState.issues;
                boolean subscribed = false;
                for (Object entry : issues) {
                    // A bundle is kept when some entry's id equals its bundleId as a string; e.g.
                    // entry ids ["12"] keep bundle 12 and drop bundle 15.
                    if (Objects.equals(((CatalogEntry) entry).id, String.valueOf(bundle.bundleId))) {
                        subscribed = true;
                        break;
                    }
                }
                if (subscribed) {
                    list.add(element);
                }
            }
        }
        // Drops the result if the loader has since moved to another service or signed out.
        if (Objects.equals(this.loader.currentService, this.service)) {
            this.loader.subscribedBundlesSubject.onNext(articleItem.map(bundles));
        }
    }

    public FilterBundlesConsumer(CatalogBundleLoader loader, Service service) {
        this.loader = loader;
        this.service = service;
    }
}
