/*
 * Holds the index statements for newspapers_to_countries, keyed by cid and by ISO country code. It
 * also removes every link row of one service id.
 */
package app.catalog.newspapers.db;

import android.database.sqlite.SQLiteDatabase;


public class CountryLinkTable extends QueryHelper {
    public static final String[] indexStatements = new String[]{"CREATE INDEX newspapers_to_countries_idx_by_newspaper_cid ON newspapers_to_countries(newspaper_cid);", "CREATE INDEX newspapers_to_countries_idx_by_country_iso_code ON newspapers_to_countries(country_iso_code);"};

    public CountryLinkTable() {
    }

    public void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        // The long service id is concatenated into the where clause, so no selection arguments are
        // passed.
        db.delete("newspapers_to_countries", "newspaper_service_id=" + serviceId, null);
    }
}
