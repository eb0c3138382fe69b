/*
 * Adapter for publication thumbnails built on PublicationsFilterList. It turns each Issue into a
 * BasicThumbnail sized from pageSize. It restyles the inherited thumbnail view with elevation and
 * colors from resources and the theme, and makes view type 17 a more tile of the same size.
 * Calendar hub items skip the inherited binding and send clicks to itemClickListener, which may be
 * left null.
 */
package app.publications.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.home.thumbnail.view.MoreView;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import app.catalog2.Issue;
import app.hub.adapters.BaseNewspaperAdapter;
import app.hub.adapters.PublicationsFilterList;
import app.render.thumbnail.BasicThumbnail;
import app.render.thumbnail.RoundedThumbnail;
import app.view.util.AppUtils;
import io.reactivex.disposables.CompositeDisposable;

public class ThumbnailAdapter extends PublicationsFilterList {
    /**
     * Receives clicks only from calendar items; while null, those clicks do nothing.
     */
    public OnItemClickListener itemClickListener;
    /**
     * Handed to every BasicThumbnail built by createItemModel.
     */
    public final boolean searchResults;
    /**
     * True when the adapter fills the home screen's horizontal carousel; set by PublicationsHomeView.
     */
    public boolean carousel;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public ThumbnailAdapter(String str, Point point, CompositeDisposable aVar, boolean z, NewspaperFilter.FilterMode filterMode) {
        super(str, point, true, aVar, filterMode);
        this.searchResults = z;
    }

    @Override
    public RoundedThumbnail createItemModel(Issue newspaper) {
        // Width and height come from pageSize, so each item model matches the size given to the
        // more tile.
        Point point = this.pageSize;
        return new BasicThumbnail(newspaper, this.subscription, this.baseUrl, point.x, point.y, this.mode, this.searchResults);
    }

    @Override
    public ThumbnailView createThumbnailView(ViewGroup viewGroup) {
        ThumbnailView d = super.createThumbnailView(viewGroup);
        // Whether the control panel shows comes from a boolean resource, so it can differ per
        // configuration.
        d.setShowControlPanel(d.getResources().getBoolean(R.bool.publications_featured_cell_show_control_panel));
        View findViewById = d.findViewById(R.id.thumbnail_frame);
        // Elevation is set in pixels, so the 4 dp value is converted first.
        findViewById.setElevation(AppUtils.dpToPx(4));
        // The title color comes from a theme attribute; the default -1 is opaque white as an ARGB
        // int, and recycle releases the TypedArray.
        TypedArray obtainStyledAttributes = d.getContext().obtainStyledAttributes(new int[]{R.attr.feedCardTitleTextColor});
        int color = obtainStyledAttributes.getColor(0, -1);
        obtainStyledAttributes.recycle();
        ((TextView) d.findViewById(R.id.title)).setTextColor(color);
        ((TextView) d.findViewById(R.id.date)).setTextColor(d.getResources().getColor(R.color.publications_home_subtitle));
        ((DownloadProgressView) d.findViewById(R.id.download_progress)).setButtonColor(R.color.publications_home_button);
        return d;
    }

    @Override
    public View createView(ViewGroup viewGroup, int i) {
        // View type 17 is the "more" tile sized like a page thumbnail
        if (i != 17) {
            return super.createView(viewGroup, i);
        }
        Context context = viewGroup.getContext();
        // The more tile is built in code, and its inner thumbnail view gets pageSize so it lines
        // up with the page thumbnails.
        FrameLayout frameLayout = new MoreView(context, null);
        View findViewById = frameLayout.findViewById(R.id.thumbnail);
        findViewById.getLayoutParams().width = this.pageSize.x;
        findViewById.getLayoutParams().height = this.pageSize.y;
        return frameLayout;
    }

    @Override
    public void onBindViewHolder(BaseNewspaperAdapter.ThumbnailHolder viewHolder, int i) {
        // Calendar items return before super, so none of the inherited binding applies to them.
        if (((HubItemView<?>) getItem(i)) instanceof HubItemView.Calendar) {
            View view = viewHolder.itemView;
            // Dimmed to half opacity when AppUtils reports no calendar, but the click listener is
            // still attached either way.
            view.setAlpha(AppUtils.isCalendarAvailable() ? 1.0f : 0.5f);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    // The listener is read at click time, so setting itemClickListener after
                    // binding still takes effect.
                    OnItemClickListener listener = ThumbnailAdapter.this.itemClickListener;
                    if (listener != null) {
                        listener.onItemClick(clicked);
                    }
                }
            });
            return;
        }
        super.onBindViewHolder(viewHolder, i);
    }
}
