/*
 * RecyclerView adapter showing hub categories as rows of a title and a number, and reporting taps
 * to a listener along with the filter it was built with. onBindViewHolder fills each row from the
 * category's inner Category and attaches a CustomCategoryClickListener. That listener reads the
 * listener and filter back from this adapter when tapped.
 */
package app.hub.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog2.Category;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

final public class CustomCategoryAdapter extends RecyclerView.Adapter<CustomCategoryAdapter.CustomCategoryHolder> {
    public final List<HubItem.Category> categories;
    public final NewspaperFilter filter;
    /**
     * Left null until the caller sets it; taps are dropped while it is null.
     */
    public CustomCategoryListener listener;

    public CustomCategoryAdapter(List<HubItem.Category> data, NewspaperFilter filter) {
        // Stored as given; the adapter reads it on each bind and on each item count.
        this.categories = data;
        this.filter = filter;
    }

    public interface CustomCategoryListener {
        void onCategoryClick(Category category, NewspaperFilter filter);
    }

    public final class CustomCategoryHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView countView;

        public CustomCategoryHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.countView = (TextView) itemView.findViewById(R.id.count);
        }

        public CustomCategoryAdapter getAdapter() {
            return CustomCategoryAdapter.this;
        }
    }

    @Override
    public CustomCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.local_store_custom_category_item, parent, false);
        return new CustomCategoryHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CustomCategoryHolder customCategoryHolder, int position) {
        HubItem.Category category = (HubItem.Category) this.categories.get(position);
        // The title text comes from the inner category's sortKey, and the count text comes from
        // its level converted to a string.
        customCategoryHolder.titleView.setText(category.getCategory().sortKey);
        customCategoryHolder.countView.setText(String.valueOf(category.getCategory().level));
        // Re-created on every bind so a reused holder reports the category it now shows.
        customCategoryHolder.itemView.setOnClickListener(new CustomCategoryClickListener(customCategoryHolder, category));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
