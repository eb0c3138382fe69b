package app.catalog.presenter;

import app.dialog.IssueDetails;

import java.util.List;

/**
 * Pushes every loaded list straight into the outer view model's items subject.
 */
public final class ListConsumer<T> implements s1.c.d0.e<List<? extends IssueDetails>> {
    public final LibraryViewModel.ItemsLoader loader;

    @Override // s1.c.d0.e
    public final void accept(List<? extends IssueDetails> list) {
        this.loader.this$0.itemsSubject.c(list);
    }

    public ListConsumer(LibraryViewModel.ItemsLoader itemsLoader) {
        this.loader = itemsLoader;
    }
}
