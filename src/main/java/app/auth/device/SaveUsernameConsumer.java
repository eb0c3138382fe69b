/*
 * Success handler that ignores the emitted value. When no service is registered yet, it saves the
 * presenter's page URL together with the given user name.
 */
package app.auth.device;

import io.reactivex.functions.Consumer;

public final class SaveUsernameConsumer implements Consumer {
    public final DeviceAuthPresenter presenter;
    public final String userName;

    public SaveUsernameConsumer(DeviceAuthPresenter deviceAuthPresenter, String str) {
        this.presenter = deviceAuthPresenter;
        this.userName = str;
    }

    @Override
    public final void accept(Object obj) {
        DeviceAuthPresenter presenter = this.presenter;
        String pageUrl = presenter.pageUrl;
        // Only kept when no service is registered yet
        if (presenter.serviceRepository.getAllServices().isEmpty()) {
            // Any exception from the save is dropped, so this consumer never throws for a failed
            // save.
            try {
                presenter.authManager.saveAuthorization(pageUrl, this.userName);
            } catch (Exception e) {}
        }
    }
}
