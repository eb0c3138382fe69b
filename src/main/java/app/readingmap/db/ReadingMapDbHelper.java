/*
 * Keeps offline reading-map messages in the reading_map_sta table, keyed by an integer type.
 * insert adds one row. take reads every message of one type and then deletes those rows.
 * schemaStatements indexes the type column that both type=? filters use.
 */
package app.readingmap.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading_map_sta table: reading-map messages kept while offline, each with its type.
 */
public final class ReadingMapDbHelper {
    public static final String[] schemaStatements = new String[]{"CREATE INDEX reading_map_sta_idx_by_type ON reading_map_sta(type);"};

    public ReadingMapDbHelper() {
    }

    public static void insert(SQLiteDatabase db, int type, String message) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("message", message);
        db.insert("reading_map_sta", null, values);
    }

    /**
     * Returns the stored messages of the given type and removes them.
     */
    public static List<String> take(SQLiteDatabase db, int type) {
        List<String> messages = new ArrayList<>();
        String[] args = new String[]{String.valueOf(type)};
        db.beginTransaction();
        try {
            Cursor cursor = db.query("reading_map_sta", new String[]{"message"}, "type=?", args, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    messages.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            // The delete uses the same type filter and is committed only after
            // setTransactionSuccessful. If the query or the delete throws, endTransaction rolls
            // the work back, so the rows stay for a later take.
            db.delete("reading_map_sta", "type=?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return messages;
    }
}
