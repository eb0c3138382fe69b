/*
 * Handles the JSON result of a collection removal, which itself is unused: dismisses progress,
 * removes the collection from the list's adapter, renumbers the rest, notifies the list and then
 * runs the optional callback.
 */
package app.collections.dialog;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.bookmarks.collections.BookmarkCollectionsAdapter;

public final class CollectionRemovedConsumer implements io.reactivex.functions.Consumer<com.google.gson.JsonElement> {

    public final app.collections.dialog.CollectionEditDialog owner;

    public final com.evsanor.pressreader.android.reading.nativeflow.model.Collection collection;

    public final Runnable onComplete;

    public CollectionRemovedConsumer(app.collections.dialog.CollectionEditDialog owner, com.evsanor.pressreader.android.reading.nativeflow.model.Collection collection, Runnable onComplete) {
        this.owner = owner;
        this.collection = collection;
        this.onComplete = onComplete;
    }

    @java.lang.Override
    public void accept(com.google.gson.JsonElement result) {
        CollectionEditDialog owner = this.owner;
        Collection collection = this.collection;
        Runnable onComplete = this.onComplete;
        owner.dismissProgress();
        BookmarkCollectionsAdapter adapter = (BookmarkCollectionsAdapter) owner.bookmarksList.getAdapter();
        adapter.collections.remove(collection);
        // Renumbering starts at 1, or at 2 when showPages is true; e.g. with showPages true and
        // three collections left, they get orders 2, 3 and 4.
        int order = (adapter.showPages ? 1 : 0) + 1;
        for (Collection other : adapter.collections) {
            other.order = order++;
        }
        // The removed collection is out of the list, so the renumbering left its order untouched;
        // that old position is the removed item's index.
        adapter.notifyItemRemoved(collection.order);
        // Null when the selection consumer deletes with no callback.
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
