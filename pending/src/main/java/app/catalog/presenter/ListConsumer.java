package app.catalog.presenter;

import app.dialog.IssueDetails;

import java.util.List;
import io.reactivex.functions.Consumer;

/**
 * Pushes every loaded list straight into the outer view model's items subject.
 */
public final class ListConsumer<T> implements Consumer<List<? extends IssueDetails>> {
    public final MyLibraryViewModel viewModel;

    @Override
    public final void accept(List<? extends IssueDetails> list) {
        this.viewModel.itemsSubject.onNext(list);
    }

    public ListConsumer(MyLibraryViewModel libraryViewModel) {
        this.viewModel = libraryViewModel;
    }
}
