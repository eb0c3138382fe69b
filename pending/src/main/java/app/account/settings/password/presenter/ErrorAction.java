package app.account.settings.password.presenter;

/**
 * Called when a request fails: hides progress, then lets the presenter's showError, which
 * subclasses can override, report the error.
 */
public class ErrorAction implements s1.c.d0.e<Throwable> {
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
