/*
 * Writes the subscriptions table. FetchSubscriptionsTask first deletes one service's rows, then
 * inserts the freshly fetched rows for that service in a single transaction.
 */
package app.subscriptions.sync;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.newspapers.db.QueryHelper;
import app.dialog.DataStorageHelper;
import app.subscriptions.model.Subscription2;

import java.util.List;

public class SubscriptionDao extends QueryHelper {
    public final DataStorageHelper dbHelper;

    public SubscriptionDao(DataStorageHelper helper) {
        super();
        this.dbHelper = helper;
    }

    /**
     * Removes every row whose service_name equals the service's name, which is passed as a bound
     * argument.
     */
    public void deleteByService(Service service) {
        dbHelper.openDatabase()
                .delete("subscriptions",
                        "service_name=?",
                        new String[]{
                                service.getName()
                        });
    }

    public void insertAll(List<Subscription2> subscriptions) {
        SQLiteDatabase database = dbHelper.openDatabase();

        // If any step throws, the stack trace is printed and setTransactionSuccessful is skipped.
        // endTransaction then rolls back every insert of this call. An empty list commits nothing.
        try {
            database.beginTransaction();
            ContentValues values = new ContentValues();

            for (Subscription2 subscription: subscriptions) {
                // One ContentValues is reused for all rows, so it is cleared before each fill.
                values.clear();
                values.put("id", subscription.subscriptionId);
                values.put("service_name", subscription.serviceName);
                values.put("cid", subscription.cid);
                values.put("title", subscription.title);
                values.put("country", subscription.country);
                values.put("language", subscription.language);
                // SQLiteDatabase.insert returns -1 rather than throwing on a constraint failure,
                // so such a row is left out while the others still commit.
                database.insert("subscriptions", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
}
