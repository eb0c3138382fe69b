/*
 * Base for the table helpers, with two static query wrappers. One runs a structured query on a
 * given database; the other runs a raw SQL string on the database opened through the application
 * container. Both return null instead of throwing when no database is available or the query
 * fails. Both log any call slower than 100 ms with its table or SQL and its parameters.
 */
package app.catalog.newspapers.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.di.AppContainer;
import app.logging.LogRouter;

import java.util.Arrays;

public abstract class QueryHelper {
    public QueryHelper() {
    }

    public static Cursor queryLogged(SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null database returns before the try block, so that case is never timed or logged.
        if (db == null) {
            return null;
        }
        try {
            // Timing stops when query returns, so time spent later reading rows from the returned
            // cursor is not counted.
            Cursor query = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
            return query;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Log queries slower than 100 ms
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 100) {
                LogRouter.broadcast.info("SQL QUERY", "Took: " + currentTimeMillis + "ms\n from " + table + " where " + selection + "\nParams: " + Arrays.toString(selectionArgs), new Object[0]);
            }
        }
    }

    public static Cursor rawQueryLogged(String sql, String[] args) {
        long currentTimeMillis = System.currentTimeMillis();
        // The database comes from the application container on every call, not from the caller.
        SQLiteDatabase database = AppContainer.getInstance().dataStorageHelper.openDatabase();
        if (database == null) {
            return null;
        }
        try {
            Cursor rawQuery = database.rawQuery(sql, args);
            return rawQuery;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 100) {
                LogRouter.broadcast.info("SQL QUERY", "Took: " + currentTimeMillis + "ms\n" + sql + "\nParams: " + Arrays.toString(args), new Object[0]);
            }
        }
    }
}
