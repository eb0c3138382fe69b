/*
 * Extends QueryHelper and keeps the storage helper given at construction in a public final field;
 * it adds no methods.
 */
package j.a.a.a.o1.offlineanalytics;

import app.dialog.DataStorageHelper;
import app.catalog.newspapers.db.QueryHelper;

public final class OfflineAnalyticsAdapter extends QueryHelper {
    public final DataStorageHelper databaseHelper;

    public OfflineAnalyticsAdapter(DataStorageHelper dataStorageHelper) {
        this.databaseHelper = dataStorageHelper;
    }
}
