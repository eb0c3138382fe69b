package app.offline.items;

import android.database.Cursor;

/**
 * A collection created while offline (type 8); data holds "title" and "is_public". The row id is
 * the collection's local id until the server gives it one.
 */
public class CollectionCreateRequest extends ArticleItem {

    public CollectionCreateRequest(String title, boolean isPublic) {
        super(title);
        data.addProperty("title", title);
        data.addProperty("is_public", isPublic);
    }

    public CollectionCreateRequest(Cursor cursor) {
        super(cursor);
    }

    @Override
    public int getActionType() {
        return 8;
    }
}
