/*
 * Reports any RxJava error by posting a failure with the view model's errorMessage to its state,
 * which can be done from any thread, then prints the stack trace.
 */
package app.devices;

import app.dialog.Resource;

public final class ErrorConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
    public final DeviceManagementViewModel presenter;

    public ErrorConsumer(DeviceManagementViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable t) {
        this.presenter.state.postValue(new Resource.Failure<>(this.presenter.errorMessage, true, null, false));
        t.printStackTrace();
    }
}
