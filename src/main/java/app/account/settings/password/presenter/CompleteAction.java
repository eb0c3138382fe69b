/*
 * Runs when a presenter's request succeeds. It hides the view's progress indicator, then tells the
 * view the operation completed.
 */
package app.account.settings.password.presenter;

public class CompleteAction implements io.reactivex.functions.Action {
    public final BasePresenter presenter;

    public CompleteAction(BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() throws Exception {
        presenter.view.hideProgress();
        presenter.view.onComplete();
    }
}
