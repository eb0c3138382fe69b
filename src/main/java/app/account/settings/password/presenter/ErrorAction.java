/*
 * Runs when a presenter's request fails. It hides the view's progress, then reports the error
 * through the presenter's showError, so subclasses choose how the error is shown.
 */
package app.account.settings.password.presenter;

public class ErrorAction implements io.reactivex.functions.Consumer<Throwable> {
    public final BasePresenter presenter;

    public ErrorAction(BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) throws Exception {
        presenter.view.hideProgress();
        presenter.showError(error);
    }
}
