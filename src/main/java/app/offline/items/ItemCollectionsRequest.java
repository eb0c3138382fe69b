package app.offline.items;

import android.database.Cursor;

/**
 * The collections an article was put in while offline (type 5). The item id is the article; data
 * holds the comma-separated "collections" and "offline_collections" ids.
 */
public class ItemCollectionsRequest extends ArticleItem {
    public final String postId;

    public ItemCollectionsRequest(Cursor cursor) {
        super(cursor);
        this.postId = itemId;
    }

    @Override
    public int getActionType() {
        return 5;
    }
}
