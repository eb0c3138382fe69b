/*
 * Builds or reads back the offline action that lists an article's collections. A new request
 * splits the given collections by whether the server has given them an id: those with an id are
 * kept by it, the rest by their local offline id. Reading a row back restores postId from the item
 * id, and the two lists stay as stored in data.
 */
package app.offline.items;

import android.database.Cursor;
import android.text.TextUtils;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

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

    public ItemCollectionsRequest(String articleId, Set<Collection> collections) {
        super(articleId);
        this.postId = articleId;
        List<String> ids = new ArrayList<>();
        List<String> offlineIds = new ArrayList<>();
        // Example: collections with ids "a" and "b" and one without an id whose offlineId is 3
        // give "a,b" and "3", in the set's iteration order. An empty set gives two empty strings.
        for (Collection collection : collections) {
            if (collection.id != null) {
                ids.add(collection.id);
            } else {
                offlineIds.add(String.valueOf(collection.offlineId));
            }
        }
        data.addProperty("collections", TextUtils.join(",", ids));
        data.addProperty("offline_collections", TextUtils.join(",", offlineIds));
    }

    @Override
    public int getActionType() {
        return 5;
    }
}
