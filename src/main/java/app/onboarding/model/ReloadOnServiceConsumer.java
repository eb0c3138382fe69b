/*
 * Reloads the publications content when a service pair event carries an active service.
 */
package app.onboarding.model;

import com.evsanor.pressreader.android.core.Service;

import app.subscription.events.ServicePairEvent;

import io.reactivex.functions.Consumer;

public final class ReloadOnServiceConsumer implements Consumer<ServicePairEvent> {
    public final PublicationsViewModel viewModel;

    public ReloadOnServiceConsumer(PublicationsViewModel publicationsViewModel) {
        this.viewModel = publicationsViewModel;
    }

    @Override // Consumer
    public void accept(ServicePairEvent servicePairEvent) {
        Service service;
        // Events that are null, have no service, or carry an inactive service are ignored, so
        // deactivating a service does not reload.
        if (servicePairEvent != null && (service = servicePairEvent.service) != null && service.active) {
            this.viewModel.loadContent();
        }
    }
}
