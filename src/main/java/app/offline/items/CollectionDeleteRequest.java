package app.offline.items;

import android.database.Cursor;

/**
 * A collection deleted while offline (type 6). The item id is the collection.
 */
public class CollectionDeleteRequest extends ArticleItem {
    public final String collectionId;

    public CollectionDeleteRequest(String collectionId) {
        super(collectionId);
        this.collectionId = collectionId;
    }

    public CollectionDeleteRequest(Cursor cursor) {
        super(cursor);
        this.collectionId = itemId;
    }

    @Override
    public int getActionType() {
        return 6;
    }
}
