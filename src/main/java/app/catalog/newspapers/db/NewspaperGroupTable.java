/*
 * Stores newspaper groups in newspaper_group and reads them back. A group holds a service id, a
 * minimum item count, a name and a cid list saved as a JSON array string with Gson. Reading turns
 * each cursor row into RawIssueData and drops groups whose cid list is absent or empty.
 */
package app.catalog.newspapers.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.catalog2.RawIssueData;
import app.di.AppContainer;

import java.util.ArrayList;
import java.util.List;

public class NewspaperGroupTable extends QueryHelper {
    public static final String[] indexStatements = new String[]{"CREATE INDEX newspaper_group_idx_by_service_id ON newspaper_group(service_id);", "CREATE INDEX newspaper_group_idx_by_name ON newspaper_group(name);"};

    public static void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        // Removes all groups of the service; the id is concatenated as a number.
        db.delete("newspaper_group", "service_id=" + serviceId, null);
    }

    public void insert(RawIssueData rawIssueData) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("service_id", Long.valueOf(rawIssueData.serviceId));
        contentValues.put("min_items", Integer.valueOf(rawIssueData.minItems));
        contentValues.put("name", rawIssueData.name);
        // The cid list becomes one JSON text value because the column holds a single string;
        // fromCursor parses it back from the same format.
        contentValues.put("cids", new Gson().toJson(rawIssueData.cids));
        // Unlike the other helpers here, insert takes no database argument and opens the database
        // through the application container.
        AppContainer.getInstance().dataStorageHelper.openDatabase().insert("newspaper_group", null, contentValues);
    }

    /**
     * A null cursor yields an empty list. Otherwise the cursor is closed in finally, even if
     * reading or parsing throws.
     */
    public List<RawIssueData> fromCursor(Cursor cursor) {
        List arrayList = new ArrayList();
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndex("service_id");
                int columnIndex2 = cursor.getColumnIndex("min_items");
                int columnIndex3 = cursor.getColumnIndex("name");
                int columnIndex4 = cursor.getColumnIndex("cids");
                while (cursor.moveToNext()) {
                    RawIssueData rawIssueData = new RawIssueData();
                    rawIssueData.serviceId = cursor.getLong(columnIndex);
                    rawIssueData.minItems = cursor.getInt(columnIndex2);
                    rawIssueData.name = cursor.getString(columnIndex3);
                    String string = cursor.getString(columnIndex4);
                    // Groups without any cids are skipped
                    if (!TextUtils.isEmpty(string)) {
                        // Parsing into a raw List gives strings for JSON strings, so ["a","b"]
                        // becomes a two-element list; JSON numbers would come back as Double.
                        rawIssueData.cids = (List) new Gson().fromJson(string, List.class);
                        // A value of "[]" parses to an empty list, so that group is skipped just
                        // like one with an empty column.
                        if (!(rawIssueData.cids == null || rawIssueData.cids.isEmpty())) {
                            arrayList.add(rawIssueData);
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return arrayList;
    }
}
