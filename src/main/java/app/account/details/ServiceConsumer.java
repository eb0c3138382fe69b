/*
 * Calls onRetry on the accounts view controller each time a Service arrives; the emitted Service
 * value itself is ignored.
 */
package app.account.details;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceConsumer implements io.reactivex.functions.Consumer<Service> {
    public final AccountsViewController controller;

    @Override
    public void accept(Service it) {
        this.controller.onRetry();
    }

    public ServiceConsumer(AccountsViewController controller) {
        this.controller = controller;
    }
}
