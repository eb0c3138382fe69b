/*
 * RecyclerView adapter showing categories as fixed-size tiles with a title and a cropped thumbnail
 * fetched from a base URL, and reporting taps with a filter to a listener. onCreateViewHolder
 * applies the padding and passes the tile size to the holder, and onBindViewHolder fills the tile
 * and sets a click lambda. The constructors decide the size and padding, one of them from bit
 * flags.
 */
package app.hub.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog2.Category;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;
import com.bumptech.glide.Glide;

final public class MenuCategoryAdapter extends RecyclerView.Adapter<MenuCategoryAdapter.MenuCategoryHolder> {
    public final List<HubItem.Category> categories;
    public final String baseUrl;
    public final NewspaperFilter filter;
    /**
     * Pixel sizes used for every tile's layout params and for its padding on all four sides.
     */
    public final int thumbWidth, thumbHeight, padding;

    /**
     * Read inside the click lambda, so a listener set after binding still receives taps; while it
     * is null, taps are dropped.
     */
    public OnCategoryClickListener listener;

    public MenuCategoryAdapter(List<HubItem.Category> data, String baseUrl,
                               NewspaperFilter filter,
                               int itemWidth, int itemHeight, int itemPadding) {
        categories = data;
        this.baseUrl = baseUrl;
        this.filter = filter;
        this.thumbWidth = itemWidth;
        this.thumbHeight = itemHeight;
        padding = itemPadding;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category, NewspaperFilter filter);
    }

    @Override
    public MenuCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.local_store_menu_list_item_category, parent, false);
        view.setPadding(padding, padding, padding, padding);
        return new MenuCategoryHolder(view, thumbWidth, thumbHeight);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuCategoryHolder holder, int position) {
        HubItem.Category theCat = categories.get(position);

        Category cat = theCat.getCategory();
        holder.title.setText(cat.sortKey);
        // Categories with a null or empty id get no image request.
        if (!TextUtils.isEmpty(cat.categoryId)) {
            Glide.with(holder.thumbnail)
                    .load(baseUrl + "cat-" + cat.categoryId + ".jpg")
                    .into(holder.thumbnail);
        }
        holder.itemView.setOnClickListener(e -> {
            if (listener != null) {
                listener.onCategoryClick(cat, filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public final class MenuCategoryHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView title;

        public MenuCategoryHolder(View itemView, int width, int height) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);

            // FrameLayout params fix each tile to the given width and height, whatever size the
            // inflated layout declares.
            itemView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public MenuCategoryAdapter getAdapter() {
            return MenuCategoryAdapter.this;
        }
    }

    public OnCategoryClickListener getListener() {
        return listener;
    }

    public NewspaperFilter getFilter() {
        return filter;
    }

    // Bits in defaultsMask select the default width, height and padding.
    public MenuCategoryAdapter(List data, String baseUrl, NewspaperFilter filter, int itemWidth, int itemHeight, int itemPadding, int defaultsMask) {
        int width;
        int height;
        // Bit 8 replaces the width with 250dp converted to pixels, bit 16 replaces the height with
        // 90dp, and bit 32 sets the padding to 0, while clear bits keep the passed values. For
        // example, mask 8 alone gives a 250dp-wide tile with the caller's height and padding.
        if ((defaultsMask & 8) != 0) {
            width = AppUtils.dpToPx(250);
        } else {
            width = itemWidth;
        }
        if ((defaultsMask & 16) != 0) {
            height = AppUtils.dpToPx(90);
        } else {
            height = itemHeight;
        }
        int itemPaddingValue = (defaultsMask & 32) != 0 ? 0 : itemPadding;

        categories = data;
        this.thumbWidth = width;
        this.thumbHeight = height;
        this.padding = itemPaddingValue;
        this.filter = null;
        this.baseUrl = baseUrl;
    }

    /**
     * Tiles of the default size (250dp by 90dp) with no padding and no filter.
     */
    public MenuCategoryAdapter(List data, String baseUrl) {
        // 8 | 16 | 32 is 56, which sets all three bits, so the zeros passed for width, height and
        // padding are all replaced.
        this(data, baseUrl, null, 0, 0, 0, 8 | 16 | 32);
    }
}
