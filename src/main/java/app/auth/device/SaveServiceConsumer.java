/*
 * Success handler that ignores the emitted value. When the repository holds no services, it saves
 * this service's URL and logon name through the authorization manager.
 */
package app.auth.device;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;

public final class SaveServiceConsumer implements Consumer {
    public final DeviceAuthPresenter presenter;
    public final Service service;

    public SaveServiceConsumer(DeviceAuthPresenter deviceAuthPresenter, Service service) {
        this.presenter = deviceAuthPresenter;
        this.service = service;
    }

    @Override
    public final void accept(Object obj) {
        DeviceAuthPresenter presenter = this.presenter;
        String pageUrl = this.service.getUrl();
        String loginName = this.service.logonName;
        // Only kept when no service is registered yet
        if (presenter.serviceRepository.getAllServices().isEmpty()) {
            // A failing save is swallowed, so nothing is thrown back into the stream whatever the
            // save does.
            try {
                presenter.authManager.saveAuthorization(pageUrl, loginName);
            } catch (Exception e) {}
        }
    }
}
