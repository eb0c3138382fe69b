package app.offline.items;

import android.database.Cursor;

/**
 * A collection renamed or made public or private while offline (type 7). The item id is the
 * collection; data holds the new "title" and "is_public".
 */
public class CollectionRenameRequest extends ArticleItem {
    public final String collectionId;

    public CollectionRenameRequest(String collectionId, String title, boolean isPublic) {
        super(collectionId);
        this.collectionId = collectionId;
        data.addProperty("title", title);
        data.addProperty("is_public", isPublic);
    }

    public CollectionRenameRequest(Cursor cursor) {
        super(cursor);
        this.collectionId = itemId;
    }

    @Override
    public int getActionType() {
        return 7;
    }
}
