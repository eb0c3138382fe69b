package app.library.home;

import app.di.AppContainer;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class ServiceLoadCallable<V> implements Callable {
    public final MoreController presenter;
    
    public ServiceLoadCallable(MoreController presenter) {
        this.presenter = presenter;
    }

    /**
     * Selects the presenter's service in the download manager, then returns whatever the manager
     * reports as selected, which is what subscribers receive.
     */
    @Override
    public Object call() throws Exception {
        Service service = this.presenter.stateHolder.service;
        AppContainer serviceLocator = AppContainer.getInstance();
        serviceLocator.getDownloadManager().selectService(service, false);
        AppContainer locator = AppContainer.getInstance();
        return locator.getDownloadManager().getSelectedService();
    }
}
