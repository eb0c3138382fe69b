/*
 * Stores each emitted string as the issue model's title; a null string throws NullPointerException
 * naming it.
 */
package app.catalog.presenter;

import io.reactivex.functions.Consumer;
import java.util.Objects;

public final class TitleConsumer<T> implements Consumer<String> {
    public final IssueViewModel viewModel;

    public TitleConsumer(IssueViewModel issueViewModel) {
        this.viewModel = issueViewModel;
    }

    @Override
    public final void accept(String str) {
        IssueViewModel issueViewModel = this.viewModel;
        Objects.requireNonNull(str, "it");
        issueViewModel.title = str;
    }
}
