/*
 * Binds one grid thumbnail. Given the library model and its current item list, it takes the item
 * at the holder's position and gives the holder's thumbnail view a new editable library item in
 * grid mode. The holder and position are fixed when the action is built, while the model and list
 * come with each call, so the action reads whatever list it is handed.
 */
package app.catalog.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import app.dialog.IssueDetails;
import app.catalog.presenter.MyLibraryViewModel;
import app.library.items.EditableLibraryItem;
import localstore.ui.ViewMode;

import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import java.util.Objects;

public final class ThumbnailBindAction extends Lambda<Unit> implements Function2<MyLibraryViewModel, List<? extends IssueDetails>, Unit> {
    public final DownloadedView.PublicationsAdapter adapter;
    public final DownloadedView.PublicationsAdapter.ThumbnailViewHolder holder;
    public final int position;

    public ThumbnailBindAction(DownloadedView.PublicationsAdapter publicationsAdapter, DownloadedView.PublicationsAdapter.ThumbnailViewHolder thumbnailViewHolder, int i) {
        // Arity 2 matches the two arguments that invoke takes.
        super(2);
        this.adapter = publicationsAdapter;
        this.holder = thumbnailViewHolder;
        this.position = i;
    }

    @Override
    public Unit invoke(MyLibraryViewModel libraryViewModel, List<? extends IssueDetails> list) {
        List<? extends IssueDetails> list2 = list;
        Objects.requireNonNull(libraryViewModel, "theModel");
        Objects.requireNonNull(list2, "theItems");
        ThumbnailView thumbnailView = this.holder.thumbnailView;
        // Throws IndexOutOfBoundsException unless the position is below the list size; a null
        // entry fails the check that follows.
        IssueDetails issueDetails = list2.get(this.position);
        CompositeDisposable subscription = this.adapter.subscription;
        Objects.requireNonNull(issueDetails, "newspaper");
        Objects.requireNonNull(subscription, "subscription");
        // The item gets the adapter's shared disposable container plus the model's base URL,
        // preferred width and height, selection subject and editing subject.
        thumbnailView.bind(new EditableLibraryItem(issueDetails, subscription, libraryViewModel.getBaseUrl(), libraryViewModel.getPreferredWidth(), libraryViewModel.getPreferredHeight(), libraryViewModel.getSelectedItemsSubject(), libraryViewModel.editingSubject, ViewMode.Grid));
        return Unit.INSTANCE;
    }
}
