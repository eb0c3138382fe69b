/*
 * On a ServicePairEvent, sets the view model's flag LiveData to the inverse of whether the service
 * is active, then makes the event's service the preferred one.
 */
package app.payment;

import app.subscription.events.ServicePairEvent;

import io.reactivex.functions.Consumer;

public final class ServiceAddedConsumer<T> implements Consumer<ServicePairEvent> {

    public final PaymentViewModel presenter;

    public ServiceAddedConsumer(PaymentViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(ServicePairEvent serviceAdded) {
        // This is computed before setPreferredService runs, so it reflects the service state from
        // before this event.
        this.presenter.flagLiveData.setValue(!this.presenter.isServiceActive());
        this.presenter.setPreferredService(serviceAdded.service);
    }
}
