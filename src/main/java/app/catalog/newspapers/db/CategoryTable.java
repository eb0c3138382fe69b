/*
 * Writes Category objects into the categories table and deletes all categories of a service.
 * insertAll writes many through one InsertHelper; insert writes one through ContentValues. Each
 * row records its parent by the parent's title in parent_name, not by id.
 */
package app.catalog.newspapers.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog2.Category;

import java.util.Collection;

public class CategoryTable extends QueryHelper {
    public static final String[] indexStatements = new String[]{"CREATE INDEX categories_idx_by_name ON categories(name);"};

    public static void insertAll(SQLiteDatabase db, Collection<Category> collection) {
        // Column indexes are resolved once before the loop and reused for every row.
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, "categories");
        int columnIndex = insertHelper.getColumnIndex("service_id");
        int columnIndex2 = insertHelper.getColumnIndex("id");
        int columnIndex3 = insertHelper.getColumnIndex("name");
        int columnIndex4 = insertHelper.getColumnIndex("display_name");
        int columnIndex5 = insertHelper.getColumnIndex("slug");
        int columnIndex6 = insertHelper.getColumnIndex("parent_name");
        int columnIndex7 = insertHelper.getColumnIndex("category_order");
        try {
            for (Category category : collection) {
                insertHelper.prepareForInsert();
                insertHelper.bind(columnIndex, category.libraryId);
                insertHelper.bind(columnIndex2, category.categoryId);
                insertHelper.bind(columnIndex3, category.title);
                // Both insert paths map fields the same way: sortKey goes into display_name and
                // displayName into slug.
                insertHelper.bind(columnIndex4, category.sortKey);
                insertHelper.bind(columnIndex5, category.displayName);
                Category category2 = category.parent;
                // A category with no parent gets a NULL parent_name.
                insertHelper.bind(columnIndex6, category2 != null ? category2.title : null);
                // insertAll stores category.position, whereas insert stores the order argument
                // passed by the caller.
                insertHelper.bind(columnIndex7, category.position);
                insertHelper.execute();
            }
        } finally {
            // The helper is closed even if a bind or execute throws. Rows already executed stay
            // written unless the caller has opened a transaction.
            insertHelper.close();
        }
    }

    public static void insert(SQLiteDatabase db, Category category, int order) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("service_id", Long.valueOf(category.libraryId));
        contentValues.put("id", category.categoryId);
        contentValues.put("name", category.title);
        contentValues.put("display_name", category.sortKey);
        contentValues.put("slug", category.displayName);
        Category category2 = category.parent;
        contentValues.put("parent_name", category2 != null ? category2.title : null);
        contentValues.put("category_order", Integer.valueOf(order));
        try {
            // Insert errors are printed and swallowed.
            db.insert("categories", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        // The service id is bound as a selection argument, and every category of that service is
        // removed.
        db.delete("categories", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
