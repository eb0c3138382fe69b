/*
 * Maintains newspapers_to_categories, which links a newspaper cid and service id to category
 * names. Rows go in one at a time through ContentValues or through a caller-owned InsertHelper,
 * and all links of one service id can be removed. The index statements cover lookups by cid and by
 * category name.
 */
package app.catalog.newspapers.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog2.Category;
import app.catalog2.Issue;

public class CategoryLinkTable extends QueryHelper {
    public static final String[] indexStatements = new String[]{"CREATE INDEX newspapers_to_categories_idx_catalog_by_newspaper_cid ON newspapers_to_categories(newspaper_cid);", "CREATE INDEX newspapers_to_categories_idx_by_category_name ON newspapers_to_categories(category_name);"};

    public CategoryLinkTable() {
    }

    // Links the issue to the category and to each of its ancestors
    public final void bindAncestors(DatabaseUtils.InsertHelper insertHelper, int serviceIdColumn, int cidColumn, int categoryNameColumn, int orderColumn, Issue issue, Category category) {
        // The caller owns the helper and its column indexes. Each call writes one row, and the
        // recursion up the parent chain adds one more row per ancestor: a category with a parent
        // and a grandparent yields three rows, all with the same cid and service id.
        insertHelper.prepareForInsert();
        insertHelper.bind(serviceIdColumn, issue.libraryId);
        insertHelper.bind(cidColumn, issue.cid);
        insertHelper.bind(categoryNameColumn, category.title);
        // The position comes from the category being written, so each ancestor row carries its own
        // position, not the leaf's.
        insertHelper.bind(orderColumn, category.position);
        insertHelper.execute();
        Category category2 = category.parent;
        if (category2 != null) {
            bindAncestors(insertHelper, serviceIdColumn, cidColumn, categoryNameColumn, orderColumn, issue, category2);
        }
    }

    public void insert(SQLiteDatabase db, Long serviceId, String categoryName, Integer order, String cid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("newspaper_cid", cid);
        contentValues.put("category_name", categoryName);
        contentValues.put("newspaper_order", order);
        contentValues.put("newspaper_service_id", serviceId);
        try {
            // Any exception is printed and swallowed, so the caller is not told that a row was
            // skipped.
            db.insert("newspapers_to_categories", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        // Removes every link row whose service id matches, whatever the category.
        db.delete("newspapers_to_categories", "newspaper_service_id=" + serviceId, null);
    }
}
