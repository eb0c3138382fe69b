/*
 * Ends editing mode before publishing a new item list. The editing flag is cleared and false is
 * emitted on the editing subject first, so observers of the items subject get the list after
 * editing has been switched off.
 */
package app.catalog.presenter;

import app.issue.download.LibraryItem;

import java.util.List;
import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer<List<LibraryItem>> {
    public final MyLibraryViewModel viewModel;

    public ResultConsumer(MyLibraryViewModel libraryViewModel) {
        this.viewModel = libraryViewModel;
    }

    @Override
    public void accept(List<LibraryItem> list) {
        MyLibraryViewModel libraryViewModel = this.viewModel;
        libraryViewModel.editing = false;
        libraryViewModel.editingSubject.onNext(Boolean.FALSE);
        this.viewModel.itemsSubject.onNext(list);
    }
}
