/*
 * Handles two clicks on a collection view. Kind 0 reloads the controller's model. Kind 1 opens the
 * collections page with a Bundle built from the model's current collection list. The controller is
 * cast again at each use.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import app.collection.CollectionViewController;
import app.comments.CollectionList;
import app.dialog.Resource;

public final class CollectionsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object controller;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            ((CollectionViewController) this.controller).getModel().reload();
        } else if (i == 1) {
            // The Bundle is always passed on. When no resource or list is loaded yet, it stays
            // empty and openCollections gets no cid, list or profile id.
            Bundle bundle = new Bundle();
            // Reads the LiveData's current value without observing it. This is a snapshot taken at
            // click time and may be null before the first load.
            Resource<CollectionList> resource = (Resource) ((CollectionViewController) this.controller).getModel().observeCollections().getValue();
            if (resource != null) {
                CollectionList collectionList = resource.getValue();
                if (collectionList != null) {
                    bundle.putString("COLLECTIONS_CID", ((CollectionViewController) this.controller).getModel().getCid());
                    bundle.putParcelableArrayList("COLLECTIONS", collectionList);
                    // The profile id comes from the list's own filter field, not from the model.
                    bundle.putString("COLLECTIONS_PROFILE_ID", collectionList.filter);
                }
            }
            ((CollectionViewController) this.controller).getPageController().openCollections(view, ((CollectionViewController) this.controller).getDialogRouter(), bundle, ((CollectionViewController) this.controller).getCollectionRequestCode());
        } else {
            throw null;
        }
    }

    public CollectionsClickListener(int i, Object obj) {
        this.kind = i;
        this.controller = obj;
    }
}
