/*
 * Holds index statements for newspapers_to_bundles, by cid and by bundle id, and deletes every
 * bundle link of one service id. It builds on QueryHelper from the newspapers database package.
 */
package app.database.bundles;

import android.database.sqlite.SQLiteDatabase;

import app.catalog.newspapers.db.QueryHelper;

public class BundleTable extends QueryHelper {
    public static final String[] indexStatements = {
            "CREATE INDEX newspapers_to_bundles_idx_bundle_by_cid ON newspapers_to_bundles(cid);",
            "CREATE INDEX newspapers_to_bundles_idx_by_bundle_id ON newspapers_to_bundles(bundle_id);"
    };

    public static void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        // The long service id is concatenated into the where clause, and every row of that service
        // is removed.
        db.delete("newspapers_to_bundles", "service_id=" + serviceId, null);
    }
}
