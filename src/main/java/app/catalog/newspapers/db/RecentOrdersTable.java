/*
 * Holds the cid index statement for my_library_recent_orders and deletes every recent-order row of
 * a service, printing and swallowing any failure.
 */
package app.catalog.newspapers.db;

import android.database.sqlite.SQLiteDatabase;

public class RecentOrdersTable {
    public static final String[] indexStatements = new String[]{"CREATE INDEX my_library_recent_orders_idx_by_cid ON my_library_recent_orders(cid);"};

    public RecentOrdersTable() {
    }

    public static void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        try {
            // Here the service id is bound as a selection argument instead of being concatenated.
            db.delete("my_library_recent_orders", "service_id=?", new String[]{String.valueOf(serviceId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
