/*
 * Success consumer for saves that returns to the list and reloads it.
 */
package app.collections.dialog;

import com.google.gson.JsonElement;
import com.evsanor.elpaisandroid.R;

import android.view.View;

public final class SaveSuccessConsumer implements io.reactivex.functions.Consumer<JsonElement> {
  public final CollectionEditDialog dialog;

  @Override
  public final void accept(JsonElement jsonElement) {
    dialog.dismissProgress();
    dialog.showBookmarks();
    // Shows the loading state until refreshCollections' consumer calls showContent again.
    dialog.findViewById(R.id.progressMessage).setVisibility(View.VISIBLE);
    dialog.bookmarksContainer.setVisibility(View.GONE);
    dialog.refreshCollections();
  }

  public SaveSuccessConsumer(CollectionEditDialog dialog) {
    this.dialog = dialog;
  }
}
