package app.catalog.presenter;

import app.dialog.IssueDetails;

import java.util.List;

/**
 * A finished load also ends edit mode: the flag and the editing subject are cleared before the new
 * list is emitted.
 */
public final class ResultConsumer<T> implements s1.c.d0.e<List<? extends IssueDetails>> {
    public final LibraryViewModel viewModel;

    public ResultConsumer(LibraryViewModel libraryViewModel) {
        this.viewModel = libraryViewModel;
    }

    @Override // s1.c.d0.e
    public void accept(List<? extends IssueDetails> list) {
        LibraryViewModel libraryViewModel = this.viewModel;
        libraryViewModel.editing = false;
        libraryViewModel.editingSubject.c(Boolean.FALSE);
        this.viewModel.itemsSubject.c(list);
    }
}
