/*
 * Adapter for a RecyclerView of filter rows. Each row inflates one layout, which FilterViewHolder
 * wraps. Each bind resets the row's texts, separators, icon and count, and attaches a
 * FilterItemClickListener carrying that row's item. Selections leave through the public listener
 * field, which the click listener reads when tapped. The items list is public and is filled by
 * callers; getItemCount follows its size.
 */
package app.issue.opener;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

import app.ui.menu.MenuItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public List<FilterItem> items = new ArrayList<>();
    public SelectionListener listener;

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    public FilterListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FilterViewHolder viewHolder = (FilterViewHolder) holder;
        FilterItem item = items.get(position);
        viewHolder.titleView.setText(null);
        // TextUtils.isEmpty(null) is true, so the section header is always GONE.
        viewHolder.sectionView.setVisibility(!TextUtils.isEmpty(null) ? View.VISIBLE : View.GONE);
        // With isEmpty(null) true, this depends only on position. Position 0 hides the top
        // separator, and position 2 shows it.
        viewHolder.topSeparator.setVisibility(position != 0 && TextUtils.isEmpty(null) ? View.VISIBLE : View.INVISIBLE);
        // Only the last row shows its bottom separator. With 5 items, position 4 gives 5 == 5 and
        // VISIBLE, and positions 0 to 3 get INVISIBLE.
        viewHolder.bottomSeparator.setVisibility(position + 1 != getItemCount() ? View.INVISIBLE : View.VISIBLE);
        // A fresh listener on each bind means a recycled view always carries the item of its
        // current position.
        viewHolder.itemView.setOnClickListener(new FilterItemClickListener(this, item));
        viewHolder.filterPanel.icon.setVisibility(View.INVISIBLE);
        viewHolder.filterPanel.count.setVisibility(View.INVISIBLE);
        SpannableStringBuilder titleSpannedString = new SpannableStringBuilder();
        viewHolder.supplementIndicator.setVisibility(View.GONE);
        viewHolder.filterPanel.title.setText(titleSpannedString, TextView.BufferType.SPANNABLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root view's layout_ attributes from the XML are
        // not applied.
        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.my_library_filter_list_item, null));
    }

    public interface SelectionListener {
        void onSelected(FilterItem item);
    }

    /**
     * Looks up the row's child views once, at creation. filterPanel wraps the same view to reach
     * its icon, count and title.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public View sectionView;
        public TextView titleView;
        public View topSeparator;
        public View bottomSeparator;
        public MenuItemViewHolder filterPanel;
        public TextView supplementIndicator;

        public FilterViewHolder(View view) {
            super(view);
            sectionView = view.findViewById(R.id.section);
            titleView = view.findViewById(R.id.sectionTitle);
            topSeparator = view.findViewById(R.id.topSeparator);
            bottomSeparator = view.findViewById(R.id.bottomSeparator);
            supplementIndicator = view.findViewById(R.id.titleSupplementIndicator);
            filterPanel = new MenuItemViewHolder(view);
        }
    }
}
