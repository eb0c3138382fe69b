/*
 * Positive-button listener of the delete confirmation that runs the confirmed delete.
 */
package app.collections.dialog;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

  public final CollectionEditDialog owner;
  public final Collection collection;
  public final Runnable onComplete;

  public DeleteConfirmListener(CollectionEditDialog owner, Collection collection, Runnable onComplete) {
    this.owner = owner;
    this.collection = collection;
    this.onComplete = onComplete;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Closes the alert first, then re-enters deleteCollection with confirmed true, passing the
    // same collection and completion action.
    dialog.dismiss();
    owner.deleteCollection(collection, onComplete, true);
  }
}
