/*
 * Shows the same collection list for browsing rather than filing: with no issue, pages or top row,
 * the rows are the action row, the collections and the header. Its rows hide the checkbox, and a
 * tap on a row posts event code 4 with that collection on RxBus. The header text uses the
 * my-collections string.
 */
package app.bookmarks.collections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.feed.selection.CollectionSelection;
import app.rx.RxBus;

import java.util.List;

public class CollectionsAdapter extends BookmarkCollectionsAdapter {
    public CollectionsAdapter(List<Collection> collections) {
        // A null page set is fine here because, with showPages false, no pages or summary row is
        // ever bound.
        super(collections, null, null, null, false);
    }

    @Override
    public RecyclerView.ViewHolder createLabelViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MyCollectionViewHolder(inflater.inflate(R.layout.labels_list_label, parent, false));
    }

    @Override
    public String toString() {
        return new StringBuilder(" Adapter ")
                .append(getClass().getName())
                .append(" CollectionsAdapter")
                .append(" Count ").append(getItemCount())
                .toString();
    }

    @Override
    public int getTitleRes() {
        return R.string.my_collections;
    }

    public class MyCollectionViewHolder extends CollectionViewHolder {

        public MyCollectionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position, com.chauthai.swipereveallayout.ViewBinderHelper binder) {
            super.bind(position, binder);
            // Hides the checkbox after the base bind has set it up, so its listener stays attached
            // but unreachable.
            checkBox.setVisibility(View.GONE);
        }

        @Override
        public void onItemClick(Collection collection) {
            RxBus.instance.subject.onNext(new CollectionSelection(4, collection));
        }

    }
}
