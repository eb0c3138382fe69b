/*
 * Publications list for the Featured filter mode that builds each issue's model as a
 * BasicThumbnail and lets a boolean resource decide whether featured cells show their control
 * panel.
 */
package app.hub.adapters;

import android.graphics.Point;
import android.view.ViewGroup;

import app.catalog2.Issue;
import app.render.thumbnail.BasicThumbnail;
import app.render.thumbnail.RoundedThumbnail;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import io.reactivex.disposables.CompositeDisposable;

public class FeaturedThumbnailAdapter extends PublicationsFilterList {

    public FeaturedThumbnailAdapter(String baseUrl, Point pageSize, CompositeDisposable subscription) {
        // The mode is fixed to Featured here, so callers only choose the base URL, page size and
        // disposable container.
        super(baseUrl, pageSize, true, subscription, NewspaperFilter.FilterMode.Featured);
    }

    @Override
    public RoundedThumbnail createItemModel(Issue newspaper) {
        return new BasicThumbnail(newspaper, this.subscription, this.baseUrl, this.pageSize.x, this.pageSize.y, this.mode, false);
    }

    @Override
    public ThumbnailView createThumbnailView(ViewGroup parent) {
        ThumbnailView view = super.createThumbnailView(parent);
        // The flag is read from resources each time a view is created, so it follows the current
        // resource configuration.
        view.setShowControlPanel(view.getResources().getBoolean(R.bool.publications_featured_cell_show_control_panel));
        return view;
    }
}
