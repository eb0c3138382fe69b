/*
 * Click listener bound to one row of the collections list. It captures the row's collection and
 * the profile id the list was fetched for, and forwards both to the adapter's listener when the
 * row is tapped.
 */
package app.collections.popup;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionClickListener implements View.OnClickListener {
    public final CollectionsAdapter.OnCollectionClickListener listener;
    public final Collection collection;
    public final String profileId;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CollectionsAdapter.OnCollectionClickListener onCollectionClickListener = this.listener;
        // The adapter's listener may be unset when rows are bound; in that case taps do nothing.
        if (onCollectionClickListener != null) {
            onCollectionClickListener.onCollectionClick(this.collection, this.profileId);
        }
    }

    public CollectionClickListener(CollectionsAdapter.OnCollectionClickListener onCollectionClickListener, Collection collection2, String str) {
        this.listener = onCollectionClickListener;
        this.collection = collection2;
        this.profileId = str;
    }
}
