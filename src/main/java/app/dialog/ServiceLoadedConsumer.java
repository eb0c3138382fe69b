/*
 * Receives a fetched subscription state and republishes the controller's status when that state is
 * non-null.
 */
package app.dialog;

public final class ServiceLoadedConsumer<T> implements io.reactivex.functions.Consumer {
    public final ConnectivityStatusController controller;

    public ServiceLoadedConsumer(ConnectivityStatusController connectivityStatusController) {
        this.controller = connectivityStatusController;
    }

    @Override
    public void accept(Object obj) {
            SubscriptionState subscriptionState = (SubscriptionState) obj;
            // A null result leaves the published status as it was, with no publish.
            if (subscriptionState != null) {
                controller.publishOnlineState();
            }
    }
}
