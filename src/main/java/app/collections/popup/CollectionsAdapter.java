/*
 * RecyclerView adapter for the collections popup. CollectionsObserver replaces its collections and
 * calls notifyDataSetChanged. Each bound row shows a collection name and gets a click listener
 * that forwards the collection and the list's profile id to listener.
 */
package app.collections.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.comments.CollectionList;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionsAdapter extends RecyclerView.Adapter<CollectionViewHolder> {
    public OnCollectionClickListener listener;
    /**
     * Starts with an empty list, so getItemCount returns 0 before any data arrives instead of
     * failing on null.
     */
    public CollectionList collections = new CollectionList(0, 0);

    public interface OnCollectionClickListener {
        void onCollectionClick(Collection collection, String str);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.collections.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public CollectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collections_item, viewGroup, false);
        return new CollectionViewHolder(inflate);
    }

    public void onBindViewHolder(CollectionViewHolder collectionViewHolder, int i) {
        Collection collection = this.collections.get(i);
        // The list's filter field holds the profile id set by ListCollectionsConsumer, and every
        // row from one list shares it.
        String profileId = this.collections.filter;
        OnCollectionClickListener onCollectionClickListener = this.listener;
        TextView textView = collectionViewHolder.title;
        textView.setText(collection.name);
        // A new click listener is set on each bind, replacing the one from the row's previous
        // item. The adapter's listener is captured at bind time, so changing it later does not
        // reach rows already bound.
        collectionViewHolder.itemView.setOnClickListener(new CollectionClickListener(onCollectionClickListener, collection, profileId));
    }
}
