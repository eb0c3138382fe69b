package app.fensator;

import com.evsanor.pressreader.android.core.Service;

import app.subscription.events.ServiceHolder;

public final class ServiceReadyConsumer implements s1.c.d0.e {
    public final TrialDialogController controller;

    public ServiceReadyConsumer(TrialDialogController trialDialogController) {
        this.controller = trialDialogController;
    }

    @Override
    public final void accept(Object obj) {
        TrialDialogController trialDialogController = this.controller;
        ServiceHolder serviceHolder = (ServiceHolder) obj;
        Service service = serviceHolder.service;
        if (service != null && service.authorized && service.isFullAccessEnabled()) {
            trialDialogController.loadOffer(true);
        }
    }
}
