/*
 * Refresh consumer that pushes reloaded collections into the dialog's existing adapter and then
 * shows the list.
 */
package app.collections.dialog;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.List;

public final class CollectionsLoadedConsumer implements io.reactivex.functions.Consumer<List<Collection>> {
  public final CollectionEditDialog dialog;

  @Override
  public final void accept(List<Collection> collections) {
    dialog.labelAdapter.updateCollections(collections);
    // Redraws every row, then showContent recomputes the buttons against the new data.
    dialog.labelAdapter.notifyDataSetChanged();
    dialog.showContent();
  }

  public CollectionsLoadedConsumer(CollectionEditDialog dialog) {
    this.dialog = dialog;
  }
}
