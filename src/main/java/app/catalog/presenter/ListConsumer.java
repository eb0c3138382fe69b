/*
 * Forwards each emitted list of library items unchanged to the library model's items subject and
 * leaves the editing state as it is.
 */
package app.catalog.presenter;

import app.issue.download.LibraryItem;

import java.util.List;
import io.reactivex.functions.Consumer;

public final class ListConsumer implements Consumer<List<LibraryItem>> {
    public final MyLibraryViewModel viewModel;

    @Override
    public final void accept(List<LibraryItem> list) {
        this.viewModel.itemsSubject.onNext(list);
    }

    public ListConsumer(MyLibraryViewModel libraryViewModel) {
        this.viewModel = libraryViewModel;
    }
}
