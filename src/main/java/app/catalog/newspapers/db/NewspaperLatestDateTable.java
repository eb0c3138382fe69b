/*
 * Holds only the index statement for newspapers_latest_date, for lookups by cid.
 */
package app.catalog.newspapers.db;

public class NewspaperLatestDateTable extends QueryHelper {
    public static final String[] indexStatements = new String[]{"CREATE INDEX newspapers_latest_date_idx_by_cid ON newspapers_latest_date(cid);"};

    public NewspaperLatestDateTable() {
    }
}
