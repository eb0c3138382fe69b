/*
 * RecyclerView adapter listing regions with a title and an item count, and reporting a tapped
 * region to a listener. Rows reuse the language item layout. Each bind attaches a
 * RegionClickListener, which reaches this adapter through the holder to read the listener at tap
 * time.
 */
package app.hub.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.model.Region;

import java.util.List;

final public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionHolder> {
    public final List<Region> regions;
    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    public RegionListener listener;

    public interface RegionListener {
        public void onRegionSelected(Region region);
    }

    public RegionAdapter(List<Region> regions) {
        this.regions = regions;
    }

    @Override
    public RegionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.local_store_language_item, parent, false);
        return new RegionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RegionHolder holder, int position) {
        Region region = regions.get(position);
        holder.title.setText(region.getTitle());
        // String.valueOf turns the count into text, so it appears as a plain number such as 12.
        holder.count.setText(String.valueOf(region.getItemsCount()));
        // Set on every bind so a recycled holder reports its current region.
        holder.itemView.setOnClickListener(new RegionClickListener(holder, region));
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    public final class RegionHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView count;
        public RegionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            count = itemView.findViewById(R.id.count);
        }

        public RegionAdapter getAdapter() {
            return RegionAdapter.this;
        }
    }
}
