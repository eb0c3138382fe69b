/*
 * Bulk-inserts Country objects into the countries table through one InsertHelper and deletes every
 * country row of a service id. Each row holds the service id, the ISO code and the name.
 */
package app.catalog.newspapers.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog2.Country;

import java.util.Collection;

public class CountryTable extends QueryHelper {
    public static final String[] indexStatements = new String[]{"CREATE INDEX countries_idx_by_iso_code ON countries(iso_code);"};

    public static void insertAll(SQLiteDatabase db, Collection<Country> collection) {
        // Column indexes are resolved once and reused, and prepareForInsert starts each new row.
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, "countries");
        int columnIndex = insertHelper.getColumnIndex("service_id");
        int columnIndex2 = insertHelper.getColumnIndex("iso_code");
        int columnIndex3 = insertHelper.getColumnIndex("name");
        try {
            for (Country country : collection) {
                insertHelper.prepareForInsert();
                insertHelper.bind(columnIndex, country.libraryId);
                insertHelper.bind(columnIndex2, country.code);
                insertHelper.bind(columnIndex3, country.name);
                insertHelper.execute();
            }
        } finally {
            // Runs even if a row fails midway. An empty collection just opens and closes the
            // helper without writing.
            insertHelper.close();
        }
    }

    public static void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        // Removes all countries of the service; the id is concatenated as a number.
        db.delete("countries", "service_id=" + serviceId, null);
    }
}
