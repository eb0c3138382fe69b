package app.catalog.presenter;

import app.subscriptions.sync.SubscribeCallback;

/**
 * Callback for a selection change that was already applied to the view.
 */
public final class SelectionListener implements SubscribeCallback {
    public final IssueViewModel viewModel;
    public final boolean selected;

    public SelectionListener(IssueViewModel issueViewModel, boolean z) {
        this.viewModel = issueViewModel;
        this.selected = z;
    }

    @Override
    public void onError(String str) {
        this.viewModel.progressSubject.onNext(Boolean.FALSE);
        this.viewModel.getSelectionState().selected = !this.selected;
        this.viewModel.updateSelectionView();
        this.viewModel.errorSubject.onNext(str);
    }

    @Override
    public void onSuccess() {
        this.viewModel.progressSubject.onNext(Boolean.FALSE);
    }
}
