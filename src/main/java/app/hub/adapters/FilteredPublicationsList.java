/*
 * Adapter that turns each catalog Issue into a LoadingPublicationItem thumbnail sized by its own
 * pageSize. The constructor forwards the base URL, base page size, free-preview flag, disposables
 * and mode to PublicationsFilterList, and keeps the title, pageSize and filter that
 * createItemModel reads for every item.
 */
package app.hub.adapters;

import android.graphics.Point;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

import app.catalog2.Issue;
import app.render.thumbnail.RoundedThumbnail;
import io.reactivex.disposables.CompositeDisposable;

public final class FilteredPublicationsList extends PublicationsFilterList {
    public final NewspaperFilter.FilterMode filter;
    public final Point pageSize;
    public final String title;

    public FilteredPublicationsList(PublicationsSectionView factory, String title, Point pageSize, NewspaperFilter.FilterMode filter, String baseUrl, Point basePageSize, boolean settingFreePreviewFoldersOnLogin, CompositeDisposable subscription, NewspaperFilter.FilterMode mode) {
        super(baseUrl, basePageSize, settingFreePreviewFoldersOnLogin, subscription, mode);
        this.title = title;
        this.pageSize = pageSize;
        this.filter = filter;
    }

    @Override
    public RoundedThumbnail createItemModel(Issue newspaper) {
        // The same Issue is passed twice, once as the newspaper and once as the IssueDetails that
        // the thumbnail binds to.
        return new LoadingPublicationItem(this, newspaper, newspaper, subscription, this.title, this.pageSize.x, this.pageSize.y, getShowDate(), false, getShowTitle(), this.filter);
    }
}
