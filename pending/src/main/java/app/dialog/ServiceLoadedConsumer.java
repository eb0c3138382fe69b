package app.dialog;

/**
 * Publishes status once a subscription loads; a null result publishes nothing.
 */
public final class ServiceLoadedConsumer<T> implements s1.c.d0.e {
    public final ConnectivityStatusController controller;

    public ServiceLoadedConsumer(ConnectivityStatusController connectivityStatusController) {
        this.controller = connectivityStatusController;
    }

    @Override
    public void accept(Object obj) {
            SubscriptionState subscriptionState = (SubscriptionState) obj;
            if (subscriptionState != null) {
                controller.publishOnlineState();
            }
    }
}
