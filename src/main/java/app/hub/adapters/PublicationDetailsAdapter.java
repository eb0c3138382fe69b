/*
 * Newspaper thumbnail adapter for a publication detail screen that adds two header row kinds to
 * the BaseNewspaperAdapter rows. createView inflates layouts for view types 14 and 15, and each
 * holder is an AutoDownloadViewHolder. onBindViewHolder picks the binding from the item's class:
 * service selection observes the current newspaper through ServiceSpinnerBinder, auto-download
 * calls bindAutoDownload, and other rows go to the base class. onViewRecycled clears thumbnails
 * and removes the observers registered for the lifecycle owner.
 */
package app.hub.adapters;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.search.NewspaperListViewModel;
import app.catalog2.Issue;
import app.lifecycle.ViewUtilsKt;
import app.render.thumbnail.RoundedThumbnail;
import app.render.thumbnail.ViewerThumbnail;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

public class PublicationDetailsAdapter extends BaseNewspaperAdapter {
    public final LifecycleOwner lifecycleOwner;
    public final NewspaperListViewModel viewModel;
    /**
     * Passed as the first argument of each ViewerThumbnail; thumbnailTrailingOption is passed as
     * the last.
     */
    public final boolean thumbnailLeadingOption;
    /**
     * Applied to every thumbnail view this adapter creates.
     */
    public final boolean replaceTitleWithDate;
    public final boolean thumbnailTrailingOption;

    public PublicationDetailsAdapter(Point point, boolean baseOption, CompositeDisposable compositeDisposable, LifecycleOwner lifecycleOwner, NewspaperListViewModel newspaperListViewModel, boolean thumbnailLeadingOption, NewspaperFilter.FilterMode filterMode, boolean replaceTitleWithDate, boolean thumbnailTrailingOption) {
        // The base adapter is named after the view model's name.
        super(newspaperListViewModel.getName(), point, baseOption, compositeDisposable, filterMode);
        Intrinsics.checkNotNullParameter(point, "pageSize");
        Intrinsics.checkNotNullParameter(compositeDisposable, "subscription");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(newspaperListViewModel, "viewModel");
        Intrinsics.checkNotNullParameter(filterMode, "mode");
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = newspaperListViewModel;
        this.thumbnailLeadingOption = thumbnailLeadingOption;
        this.replaceTitleWithDate = replaceTitleWithDate;
        this.thumbnailTrailingOption = thumbnailTrailingOption;
    }

    @Override
    public RoundedThumbnail createItemModel(Issue issue) {
        Intrinsics.checkNotNullParameter(issue, "newspaper");
        Point point;
        // Each item model gets the page width and height from pageSize plus the base adapter's
        // show-date and show-title settings.
        return new ViewerThumbnail(this.thumbnailLeadingOption, this.viewModel, issue, this.subscription, this.baseUrl, (point = this.pageSize).x, point.y, getShowDate(), getShowTitle(), this.thumbnailTrailingOption);
    }

    @Override
    public ThumbnailView createThumbnailView(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The base class builds the view, and only the title-or-date flag is added here.
        ThumbnailView createThumbnailView = super.createThumbnailView(viewGroup);
        createThumbnailView.setReplaceTitleWithDate(this.replaceTitleWithDate);
        return createThumbnailView;
    }

    @Override
    public View createView(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view;
        // 14: auto-download header, 15: service selection header
        if (viewType != 14) {
            if (viewType != 15) {
                view = super.createView(viewGroup, viewType);
            } else {
                view = ViewUtilsKt.getLayoutInflater(viewGroup).inflate(R.layout.publication_details_service_selection, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(view, "parent.getLayoutInflater…selection, parent, false)");
            }
        } else {
            view = ViewUtilsKt.getLayoutInflater(viewGroup).inflate(R.layout.publication_details_autodownload, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(view, "parent.getLayoutInflater…odownload, parent, false)");
        }
        return view;
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder newspaperViewHolder, int position) {
        Intrinsics.checkNotNullParameter(newspaperViewHolder, "holder");
        HubItemView hubItemView = (HubItemView) getItem(position);
        // Rows are matched by item class, not view type, so the item class and the view type from
        // createView must agree or the cast fails.
        if (hubItemView instanceof HubItemView.ServiceSelectionHeader) {
            AutoDownloadViewHolder autoDownloadViewHolder = (AutoDownloadViewHolder) newspaperViewHolder;
            NewspaperListViewModel newspaperListViewModel = this.viewModel;
            LifecycleOwner lifecycleOwner = this.lifecycleOwner;
            Intrinsics.checkNotNullParameter(newspaperListViewModel, "viewModel");
            Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
            // Every bind adds another observer, and onViewRecycled removes them through the view
            // type 15 branch of unbindAutoDownload.
            newspaperListViewModel.getCurrentNewspaper().observe(lifecycleOwner, new ServiceSpinnerBinder<>(autoDownloadViewHolder, newspaperListViewModel));
        } else if (hubItemView instanceof HubItemView.AutoDownloadHeader) {
            ((AutoDownloadViewHolder) newspaperViewHolder).bindAutoDownload(this.viewModel, this.lifecycleOwner);
        } else {
            super.onBindViewHolder(newspaperViewHolder, position);
        }
    }

    /**
     * Builds the same holder as onCreateViewHolder.
     */
    public ThumbnailHolder createNewspaperViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return new AutoDownloadViewHolder(createView(viewGroup, viewType));
    }

    @Override
    public void onViewRecycled(ThumbnailHolder newspaperViewHolder) {
        Intrinsics.checkNotNullParameter(newspaperViewHolder, "holder");
        Intrinsics.checkNotNullParameter(newspaperViewHolder, "holder");
        // Thumbnail rows drop their image before the holder is reused.
        View view = newspaperViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        if (view instanceof ThumbnailView) {
            ((ThumbnailView) view).clearThumbnail();
        }
        ((AutoDownloadViewHolder) newspaperViewHolder).unbindAutoDownload(this.viewModel, this.lifecycleOwner);
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Every holder is an AutoDownloadViewHolder, so the casts in onBindViewHolder and
        // onViewRecycled hold for all rows.
        return new AutoDownloadViewHolder(createView(viewGroup, viewType));
    }
}
