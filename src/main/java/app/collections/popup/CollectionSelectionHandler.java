/*
 * Handles a collection pick in the popup by packing the result into an Intent and closing the
 * fragment with it.
 */
package app.collections.popup;

import android.content.Intent;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.collections.viewmodel.FeedSource;

public final class CollectionSelectionHandler implements CollectionsAdapter.OnCollectionClickListener {
    public final CollectionsPopupFragment fragment;

    public CollectionSelectionHandler(CollectionsPopupFragment collectionsPopupFragment) {
        this.fragment = collectionsPopupFragment;
    }

    @Override // app.collections.popup.CollectionsAdapter.OnCollectionClickListener
    public void onCollectionClick(Collection collection, String str) {
        Intent intent = new Intent();
        FeedSource feedSource = this.fragment.vm;
        // The result carries the view model's cid, the picked Collection and the list's profile id
        // under fixed keys, which the receiver must read back by the same names.
        intent.putExtra("COLLECTIONS_CID", feedSource.getCid());
        intent.putExtra("SELECTED_COLLECTION", collection);
        intent.putExtra("SELECTED_COLLECTION_PROFILE_ID", str);
        // Passes -1, which equals Activity.RESULT_OK, together with the Intent to the fragment's
        // finish.
        this.fragment.finish(-1, intent);
    }
}
