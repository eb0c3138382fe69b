/*
 * Both outcomes call setVisible(false) on the issue model. On error the checked flag is set back
 * to the opposite of the requested selection, loading is updated, and the error text is published
 * on the message subject.
 */
package app.catalog.presenter;

import app.subscriptions.sync.SubscriptionManager.SubscribeCallback;

public final class SelectionListener implements SubscribeCallback {
    public final IssueViewModel viewModel;
    public final boolean selected;

    public SelectionListener(IssueViewModel issueViewModel, boolean z) {
        this.viewModel = issueViewModel;
        this.selected = z;
    }

    @Override
    public void onError(String str) {
        this.viewModel.setVisible(false);
        this.viewModel.result.checked = !this.selected;
        this.viewModel.updateLoading();
        this.viewModel.getMessageSubject().onNext(str);
    }

    @Override
    public void onSuccess() {
        this.viewModel.setVisible(false);
    }
}
