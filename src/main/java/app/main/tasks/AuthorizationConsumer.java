/*
 * Moves the startup view model to the Authorization state when a service pair event arrives and
 * authorization is required; the event itself is not read.
 */
package app.main.tasks;

import app.subscription.events.ServicePairEvent;

public final class AuthorizationConsumer<T> implements io.reactivex.functions.Consumer {
    public final StartupViewModel owner;

    public AuthorizationConsumer(StartupViewModel startupViewModel) {
        this.owner = startupViewModel;
    }

    @Override
    public void accept(Object obj) {
        ServicePairEvent servicePairEvent = (ServicePairEvent) obj;
        if (StartupViewModel.Companion.isAuthorizationRequired()) {
            StartupViewModel startupViewModel = this.owner;
            // Writes only when the state differs, so repeated pair events do not push
            // Authorization again.
            if (startupViewModel.state.getValue() != StartupContract.State.Authorization) {
                startupViewModel.state.setValue(StartupContract.State.Authorization);
            }
        }
    }
}
