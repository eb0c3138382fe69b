/*
 * Listens for service pairing events from the bus. When a device account is paired with another
 * service and the onboarding experiment is on, it asks the manager to fetch the server's
 * onboarding status. StatusSaveAction then applies that status to the shared manager.
 */
package app.onboarding;

import java.util.Objects;

import com.evsanor.pressreader.android.core.Service;

import app.subscription.events.ServicePairEvent;
import app.settings2.AppSettings2;
import app.di.AppContainer;
import io.reactivex.functions.Consumer;

public final class AccountChangeListener<T> implements Consumer {
    public final OnboardingManager manager;

    public AccountChangeListener(OnboardingManager onboardingManager) {
        this.manager = onboardingManager;
    }

    @Override // Consumer
    public void accept(Object obj) {
        Service service;
        ServicePairEvent servicePairEvent = (ServicePairEvent) obj;
        // A null event leaves the service null. The short-circuit below then returns before
        // otherService is read.
        if (servicePairEvent != null) {
            service = servicePairEvent.service;
        } else {
            service = null;
        }
        boolean shouldFetch = true;
        if (service == null || !service.isDeviceAccount() || servicePairEvent.otherService == null) {
            shouldFetch = false;
        }
        if (shouldFetch) {
            AppContainer appContainer = AppContainer.getInstance();
            Objects.requireNonNull(appContainer, "ServiceLocator.getInstance()");
            AppSettings2 settings = appContainer.getSettings();
            Objects.requireNonNull(settings, "ServiceLocator.getInstance().userSettings");
            // The fetch is skipped entirely when the experiment flag is off.
            if (settings.isOnboardingExperiment()) {
                OnboardingManager onboardingManager = this.manager;
                onboardingManager.fetchStatus(service, onboardingManager.disposables, StatusSaveAction.INSTANCE);
            }
        }
    }
}
