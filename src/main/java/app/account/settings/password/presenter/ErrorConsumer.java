package app.account.settings.password.presenter;

import android.content.Context;
import android.widget.Toast;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;

/**
 * Handles a failed profile load. It stops the progress indicator before reporting a network error
 * through a toast.
 */
public final class ErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public final BasePresenter presenter;

    @Override // io.reactivex.functions.Consumer
    public void accept(Throwable err) {
        BasePresenter basePresenter = this.presenter;
        err.printStackTrace();
        basePresenter.view.hideProgress();

        Context context = basePresenter.view.getContext();
        Toast.makeText(context, AppContainer.getInstance().appContext.getString(R.string.error_network_error), Toast.LENGTH_LONG).show();
    }

    public ErrorConsumer(BasePresenter basePresenter) {
        this.presenter = basePresenter;
    }
}
