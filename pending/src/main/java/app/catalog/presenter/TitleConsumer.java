package app.catalog.presenter;

/**
 * Stores each emitted title on the view model; a null title fails the check.
 */
public final class TitleConsumer<T> implements s1.c.d0.e<String> {
    public final IssueViewModel viewModel;

    public TitleConsumer(IssueViewModel issueViewModel) {
        this.viewModel = issueViewModel;
    }

    @Override // s1.c.d0.e
    public final void accept(String str) {
        IssueViewModel issueViewModel = this.viewModel;
        String str2 = str;
        c1.v.c.k.d(str2, "it");
        issueViewModel.title = str2;
    }
}
