package app.library.home;

import app.di.AppContainer;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class SignOutCallable implements Callable {
    public final MoreController presenter;
    
    public SignOutCallable(MoreController presenter) {
        this.presenter = presenter;
    }

    /**
     * Signs out of the presenter's service: the account is deauthorized, then the default device
     * account is registered again and returned, which is what subscribers receive.
     */
    @Override
    public Object call() throws Exception {
        Service service = this.presenter.getSelectedService();
        AppContainer serviceLocator = AppContainer.getInstance();
        serviceLocator.getDownloadManager().deauthorize(service, false);
        AppContainer locator = AppContainer.getInstance();
        return locator.getDownloadManager().registerDefaultDevice();
    }
}
