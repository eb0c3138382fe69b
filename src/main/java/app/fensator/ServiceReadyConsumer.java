/*
 * Reacts to ServiceHolder events by calling loadOffer(true), but only when the held service
 * exists, is authorized and has full access enabled; any other event is ignored.
 */
package app.fensator;

import com.evsanor.pressreader.android.core.Service;

import app.subscription.events.ServiceHolder;

import io.reactivex.functions.Consumer;

public final class ServiceReadyConsumer implements Consumer {
    public final TrialDialogController controller;

    public ServiceReadyConsumer(TrialDialogController trialDialogController) {
        this.controller = trialDialogController;
    }

    @Override
    public final void accept(Object obj) {
        TrialDialogController trialDialogController = this.controller;
        ServiceHolder serviceHolder = (ServiceHolder) obj;
        Service service = serviceHolder.service;
        // A null service short-circuits before isAuthorized, so events without a service are
        // skipped safely.
        if (service != null && service.isAuthorized() && service.isFullAccessEnabled()) {
            trialDialogController.loadOffer(true);
        }
    }
}
