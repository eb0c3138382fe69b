/*
 * Replaces the stored recent orders of one service with a given list, as an RxJava Function. apply
 * casts its input to a list of RecentOrder, deletes the service's rows and inserts one row per
 * order inside one transaction, so a failure rolls back and keeps the old rows. Errors are printed
 * and swallowed, and TRUE is returned either way.
 */
package app.catalog2;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.newspapers.db.RecentOrdersTable;
import app.di.AppContainer;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;
import io.reactivex.functions.Function;

public class RecentOrderSaver implements Function {

    public final Service service;

    public RecentOrderSaver(Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        List<RecentOrder> orders = (List<RecentOrder>) obj;
        long serviceId = service.serviceId;
        SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
        try {
            db.beginTransaction();

            // Rows are deleted by this saver's service id but inserted with each order's own
            // serviceId.
            RecentOrdersTable.deleteByServiceId(db, serviceId);

            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "my_library_recent_orders");
            try {
                // Column indexes are resolved once, before the loop.
                final int serviceIdIndex = ih.getColumnIndex("service_id");
                final int cidIndex = ih.getColumnIndex("CID");
                final int issueDateIndex = ih.getColumnIndex("issue_date");
                final int imageWidthIndex = ih.getColumnIndex("width");
                final int imageHeightIndex = ih.getColumnIndex("height");

                for (RecentOrder order : orders) {
                    ih.prepareForInsert();

                    ih.bind(serviceIdIndex, order.serviceId);
                    ih.bind(cidIndex, order.cid);
                    // The date is stored as epoch milliseconds; a null issueDate throws, which
                    // rolls back the whole batch.
                    ih.bind(issueDateIndex, order.issueDate.getTime());
                    ih.bind(imageWidthIndex, order.width);
                    ih.bind(imageHeightIndex, order.height);

                    ih.execute();
                }
            } finally {
                // The helper is closed even when an insert fails.
                ih.close();
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return Boolean.TRUE;
    }
}
