/*
 * Records supplement links in newspaper_supplement; each row pairs a supplement cid with a parent
 * cid under a service id. insert writes a single row through ContentValues and swallows errors.
 * insertAll writes one row per parent cid through an InsertHelper, and deleteByServiceId removes
 * all rows of a service. The indexes cover service id, cid and parent cid.
 */
package app.catalog.newspapers.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;


import java.util.Collection;

public class SupplementTable {
    public static final String[] indexStatements = new String[]{"CREATE INDEX newspaper_supplement_idx_by_service_id ON newspaper_supplement(service_id);", "CREATE INDEX newspaper_supplement_idx_by_cid ON newspaper_supplement(cid);", "CREATE INDEX newspaper_supplement_idx_by_parent_cid ON newspaper_supplement(parent_cid);"};

    public SupplementTable() {
    }

    public static void insert(SQLiteDatabase db, long serviceId, String parentCid, String cid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cid", cid);
        contentValues.put("parent_cid", parentCid);
        contentValues.put("service_id", Long.valueOf(serviceId));
        try {
            db.insert("newspaper_supplement", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same cid is written once per parent cid: parentCids ["a","b"] for cid "s" gives rows (a,
     * s) and (b, s). An empty collection writes nothing.
     */
    public static void insertAll(SQLiteDatabase db, String cid, long serviceId, Collection<String> parentCids) {
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, "newspaper_supplement");
        int columnIndex = insertHelper.getColumnIndex("service_id");
        int columnIndex2 = insertHelper.getColumnIndex("parent_cid");
        int columnIndex3 = insertHelper.getColumnIndex("cid");
        try {
            for (String parentCid : parentCids) {
                insertHelper.prepareForInsert();
                insertHelper.bind(columnIndex, serviceId);
                insertHelper.bind(columnIndex2, parentCid);
                insertHelper.bind(columnIndex3, cid);
                insertHelper.execute();
            }
        } finally {
            // Closed even if a row fails; rows already executed remain unless the caller has
            // opened a transaction.
            insertHelper.close();
        }
    }

    public static void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        // Removes all supplement links of the service; the id is concatenated as a number.
        db.delete("newspaper_supplement", "service_id=" + serviceId, null);
    }
}
