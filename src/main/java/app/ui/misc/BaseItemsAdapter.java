package app.ui.misc;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base adapter for lists of items; an empty list is submitted as null.
 *
 * @param <T> type of items inside the list
 * @param <VH> some subtype of RecyclerView.ViewHolder
 */
public abstract class BaseItemsAdapter<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH> {
    public BaseItemsAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    /**
     * Null and zero-size lists take the same path, so an empty list clears the adapter just as
     * null does. Any non-empty list passes through unchanged.
     */
    @Override
    public void submitList(List<T> list) {
        if (list == null || list.size() == 0) {
            super.submitList(null);
        } else {
            super.submitList(list);
        }
    }
}
