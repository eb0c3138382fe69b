/*
 * Records a recommended-publications response in the local "newspapers" table, then returns a
 * Single that re-emits the response unchanged. One transaction clears every row of this service of
 * its featured flag and order. Each listed cid of the service is then marked featured with a
 * 1-based order. A RefreshEvent is posted on the RxBus only when the transaction was marked
 * successful.
 */
package app.catalog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;

import app.di.AppContainer;
import app.catalog.newspapers.db.NewspaperQuery;
import app.subscription.events.RefreshEvent;
import app.rx.RxBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;
import io.reactivex.internal.operators.single.SingleJust;

public final class FeaturedStatusUpdater<T, R> implements Function {

    public final Service service;

    @Override
    public Object apply(Object o) {
        FeaturedContentRecommendedResponse response = (FeaturedContentRecommendedResponse) o;
        AppContainer locator = AppContainer.getInstance();
        NewspaperQuery newspaperQuery = locator.getLibraryRepository();
        Iterable items = response.getItems();
        ArrayList cids;
        if (items != null) {
            cids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            // Each item is cast to FeaturedContentPublication; an item of another type throws
            // ClassCastException here, before the database is touched.
            for (FeaturedContent.FeaturedContentPublication publication : (Iterable<FeaturedContent.FeaturedContentPublication>) items) {
                cids.add(publication.getData().getCid());
            }
        } else {
            cids = null;
        }

        Objects.requireNonNull(newspaperQuery);
        SQLiteDatabase database = AppContainer.getInstance().dataStorageHelper.openDatabase();
        boolean updated = false;
        // A null database skips both the update and the event, but the response is still returned.
        if (database != null) {
            // resets the featured flags of the service, then marks the recommended titles in their order
            try {
                ContentValues values = new ContentValues();
                values.put("title_is_featured", Integer.valueOf(0));
                values.put("featured_order_num", Integer.valueOf(0));
                database.beginTransaction();
                // Clearing first removes the flag from titles that are no longer listed; the same
                // ContentValues object is then reused with new values.
                database.update("newspapers", values, "service_id=?", new String[]{String.valueOf(this.service.serviceId)});
                if (cids != null) {
                    values.put("title_is_featured", Integer.valueOf(1));
                    Iterator iterator = cids.iterator();
                    // Example: cids [a, b, c] give a order 1, b order 2 and c order 3; a cid with
                    // no matching row updates nothing but still uses up its number.
                    int order = 1;
                    while (iterator.hasNext()) {
                        String cid = (String) iterator.next();
                        values.put("featured_order_num", Integer.valueOf(order));
                        database.update("newspapers", values, "cid=? AND service_id=?",
                                new String[]{cid, String.valueOf(this.service.serviceId)});
                        order++;
                    }
                }
                // An exception before this line leaves the transaction unmarked, so endTransaction
                // rolls back both the reset and the marks, and updated stays false.
                database.setTransactionSuccessful();
                updated = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
        if (updated) {
            RxBus bus = RxBus.instance;
            RefreshEvent event = new RefreshEvent();
            bus.subject.onNext(event);
        }
        // The response is wrapped so this function fits as a flatMap step.
        return new SingleJust<>(response);
    }

    public FeaturedStatusUpdater(Service service) {
        this.service = service;
    }
}
