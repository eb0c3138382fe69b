/*
 * Stores the query of each received HotzoneInfo in the store's lastQuery, then posts a
 * DismissEvent on the bus. A null info and a null query both become the empty string, so this
 * consumer never sets lastQuery to null.
 */
package app.catalog;

import app.subscription.events.DismissEvent;
import j.a.a.a.o1.hotspot.HotzoneInfo;
import app.rx.RxBus;

import java.util.Objects;
import io.reactivex.functions.Consumer;

public final class NameUpdateConsumer<T> implements Consumer {
    public final FeaturedContentStore store;

    public NameUpdateConsumer(FeaturedContentStore featuredContentStore) {
        this.store = featuredContentStore;
    }

    @Override
    public void accept(Object obj) {
        HotzoneInfo hotzoneInfo = (HotzoneInfo) obj;
        FeaturedContentStore featuredContentStore = this.store;
        String query;
        if (hotzoneInfo != null) {
            query = hotzoneInfo.query;
        } else {
            query = null;
        }
        if (query == null) {
            query = "";
        }
        Objects.requireNonNull(featuredContentStore);
        Objects.requireNonNull(query, "<set-?>");
        featuredContentStore.lastQuery = query;
        RxBus rxBus = RxBus.instance;
        DismissEvent dismissEvent = new DismissEvent();
        rxBus.subject.onNext(dismissEvent);
    }
}
