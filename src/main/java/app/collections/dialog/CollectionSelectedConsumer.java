/*
 * RxBus consumer that closes a CollectionsDialog when a collection is picked and passes the pick
 * to the dialog's callback.
 */
package app.collections.dialog;

import app.feed.listeners.BookmarkActionHandler;
import app.feed.selection.CollectionSelection;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionSelectedConsumer implements io.reactivex.functions.Consumer<CollectionSelection> {
  public final CollectionsDialog dialog;

  @Override
  public final void accept(CollectionSelection event) {
    // Only events with priority 4 are handled; all others are ignored.
    if (event.priority == 4) {
      // The dialog closes before the callback runs.
      dialog.dismiss();
      CollectionsDialog.Callback callback = dialog.callback;
      if (callback != null) {
        Collection selected = event.collection;
        // The callback must be a BookmarkActionHandler, because the cast would fail for any other
        // Callback.
        BookmarkActionHandler handler = (BookmarkActionHandler) callback;
        handler.bookmarksView.updateCollection(handler.service, handler.url, selected);
      }
    }
  }

  public CollectionSelectedConsumer(CollectionsDialog dialog) {
    this.dialog = dialog;
  }
}
