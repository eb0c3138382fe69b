package app.onboarding;

import c1.v.c.k;

import com.evsanor.pressreader.android.core.Service;

import app.subscription.events.ServicePairEvent;
import app.settings2.AppSettings2;
import app.di.AppContainer;

public final class AccountChangeListener<T> implements s1.c.d0.e {
    public final OnboardingManager manager;

    public AccountChangeListener(OnboardingManager onboardingManager) {
        this.manager = onboardingManager;
    }

    @Override // s1.c.d0.e
    public void accept(Object obj) {
        Service service;
        ServicePairEvent servicePairEvent = (ServicePairEvent) obj;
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
            k.d(appContainer, "ServiceLocator.getInstance()");
            AppSettings2 settings = appContainer.getSettings();
            k.d(settings, "ServiceLocator.getInstance().userSettings");
            if (settings.isOnboardingExperiment()) {
                OnboardingManager onboardingManager = this.manager;
                onboardingManager.fetchStatus(service, onboardingManager.disposables, StatusSaveAction.INSTANCE);
            }
        }
    }
}
