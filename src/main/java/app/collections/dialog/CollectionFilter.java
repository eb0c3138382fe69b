/*
 * Adapter for the collections picker that decides per row whether it can be selected and whether
 * it shows the selected mark, reading the owning CollectionsDialog's profile id, service and
 * selectedCollection.
 */
package app.collections.dialog;

import android.text.TextUtils;

import app.bookmarks.collections.CollectionsAdapter;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.List;

public class CollectionFilter extends CollectionsAdapter {
  public final CollectionsDialog dialog;

  public CollectionFilter(CollectionsDialog dialog, List<Collection> collections) {
    super(collections);
    this.dialog = dialog;
  }

  @Override
  public boolean isSelectable(Collection collection) {
    UserInfo myInfo;

    if (!TextUtils.isEmpty(this.dialog.userProfileId)) {
      Service service = dialog.service;
      // A null service or null user info makes every row unselectable.
      myInfo = service != null ? service.userInfo : null;
      return myInfo != null && this.dialog.userProfileId.equals(myInfo.userProfileId);
    }
    return true;
  }

  @Override
  public boolean showsSelectedIcon(Collection collection) {
    // Matches by id against the dialog's current collection; with none chosen, no row is marked.
    return this.dialog.selectedCollection != null && collection.id.equals(this.dialog.selectedCollection.id);
  }
}
