package app.catalog.adapter;

import c1.o;
import c1.v.b.p;
import c1.v.c.k;
import c1.v.c.m;

import app.dialog.IssueDetails;
import app.news.reader.android.feature.catalog.presenter.LibraryViewModel;
import app.library.items.EditableLibraryItem;
import localstore.ui.ViewMode;

import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import java.util.List;

/**
 * Binds the thumbnail at a fixed adapter position once the library model and its item list are
 * known.
 */
public final class ThumbnailBindAction extends m implements p<LibraryViewModel, List<? extends IssueDetails>, o> {
    public final DownloadedView.PublicationsAdapter adapter;
    public final DownloadedView.PublicationsAdapter.ThumbnailViewHolder holder;
    public final int position;

    public ThumbnailBindAction(DownloadedView.PublicationsAdapter publicationsAdapter, DownloadedView.PublicationsAdapter.ThumbnailViewHolder thumbnailViewHolder, int i) {
        super(2);
        this.adapter = publicationsAdapter;
        this.holder = thumbnailViewHolder;
        this.position = i;
    }

    @Override // c1.v.b.p
    public o l(LibraryViewModel libraryViewModel, List<? extends IssueDetails> list) {
        List<? extends IssueDetails> list2 = list;
        k.e(libraryViewModel, "theModel");
        k.e(list2, "theItems");
        ThumbnailView thumbnailView = this.holder.thumbnailView;
        IssueDetails issueDetails = list2.get(this.position);
        s1.c.c0.a subscription = this.adapter.subscription;
        k.e(issueDetails, "newspaper");
        k.e(subscription, "subscription");
        // The editable item shares the model's selected set and subjects, so clicks and selection
        // in the grid reach the same model state.
        thumbnailView.bind(new EditableLibraryItem(issueDetails, subscription, libraryViewModel.selectedItems, libraryViewModel.clickSubject, libraryViewModel.longClickSubject, libraryViewModel.selectionSubject, libraryViewModel.editingSubject, ViewMode.Grid));
        return o.a;
    }
}
