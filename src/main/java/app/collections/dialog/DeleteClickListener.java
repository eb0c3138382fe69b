/*
 * Click listener that asks for confirmation before deleting the dialog's current collection.
 */
package app.collections.dialog;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
  public final CollectionEditDialog dialog;

  @Override
  public final void onClick(View v) {
    // On completion the dialog returns to the collection list.
    dialog.deleteCollection(dialog.collection, () -> dialog.showBookmarks(), false);
  }

  public DeleteClickListener(CollectionEditDialog dialog) {
    this.dialog = dialog;
  }
}
