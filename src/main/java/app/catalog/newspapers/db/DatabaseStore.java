/*
 * Wraps a DataStorageHelper in a QueryHelper subtype. It holds that reference and adds no methods
 * of its own.
 */
package app.catalog.newspapers.db;

import app.dialog.DataStorageHelper;

public final class DatabaseStore extends QueryHelper {
    public final DataStorageHelper databaseHelper;

    public DatabaseStore(DataStorageHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }
}
