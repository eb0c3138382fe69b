package app.account.settings.password.presenter;

import android.content.Context;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;

/**
 * Handles a failed profile load. It stops the progress indicator before reporting a network error
 * through m0.
 */
public final class ErrorConsumer implements s1.c.d0.e<Throwable> {
    public final BasePresenter presenter;

    @Override // s1.c.d0.e
    public void accept(Throwable err) {
        BasePresenter basePresenter = this.presenter;
        err.printStackTrace();
        basePresenter.view.hideProgress();

        Context context = basePresenter.view.getContext();
        j.b.c.a.a.m0(AppContainer.getInstance().appContext, R.string.error_network_error, context, 1);
    }

    public ErrorConsumer(BasePresenter basePresenter) {
        this.presenter = basePresenter;
    }
}
