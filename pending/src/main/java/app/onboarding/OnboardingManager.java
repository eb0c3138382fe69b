package app.onboarding;

import c1.o;
import c1.v.b.l;
import c1.v.c.k;

import com.evsanor.pressreader.android.core.Service;

import app.subscription.events.ServicePairEvent;
import app.core.net.ApiRequest;
import app.settings2.AppSettings2;
import app.di.AppContainer;
import app.rx.RxBus;

import outline.ServiceLocatorHelper;

import s1.c.v;

public final class OnboardingManager {
    public static final OnboardingManager Companion = null;
    public static OnboardingManager instance = new OnboardingManager();
    public final s1.c.c0.a disposables = new s1.c.c0.a();
    public l<? super Boolean, o> onUpdated = IgnoreBooleanAction.INSTANCE;

    public OnboardingManager() {
        this.disposables.b(RxBus.listen(ServicePairEvent.class)
                .j(s1.c.b0.a.a.a())
                .m(new AccountChangeListener(this)));
    }

    public final void fetchStatus(Service service, s1.c.c0.a disposable, l<? super CompletionState, o> completion) {
        k.e(disposable, "disposable");
        k.e(completion, "completion");
        if (service != null) {
            // Default arguments: the status is always requested from the current service
            Service defaultService;
            if ((3 & 1) != 0) {
                defaultService = ServiceLocatorHelper.getCurrentService("ServiceLocator.getInstance()");
            } else {
                defaultService = null;
            }
            Service requestService = defaultService == null ? ServiceLocatorHelper.getCurrentService("ServiceLocator.getInstance()") : defaultService;
            ApiRequest apiRequest = new ApiRequest(requestService, "onboarding");
            apiRequest.accessToken = null;
            v statusRequest = apiRequest.get()
                    .p(StatusParser.INSTANCE)
                    .t(3L)
                    .s(CompletionState.UNKNOWN);
            k.d(statusRequest, "JsonRequestHelper(reques…OnboardingStatus.UNKNOWN)");
            disposable.b(statusRequest.q(s1.c.b0.a.a.a()).x(new StatusConsumer(completion), s1.c.e0.b.a.e));
            return;
        }
        completion.g(CompletionState.UNKNOWN);
    }

    public final void completeOnboarding(boolean z) {
        AppContainer appContainer = AppContainer.getInstance();
        k.d(appContainer, "ServiceLocator.getInstance()");
        AppSettings2 settings = appContainer.getSettings();
        k.d(settings, "userSettings");
        boolean isOnboardingPassed = settings.isOnboardingPassed();
        CompletionState completionState = CompletionState.UNKNOWN;
        if (isOnboardingPassed) {
            completionState = CompletionState.COMPLETED;
        } else if (z) {
            completionState = CompletionState.CANCELLED_OR_ABORTED;
        }
        if (completionState != CompletionState.UNKNOWN) {
            this.disposables.b(StatusRequestBuilder.requestStatus$default(new StatusRequestBuilder(), completionState, null, 2).v());
        }
        if (z) {
            this.onUpdated.g(Boolean.valueOf(z));
        }
    }

    public final void applyStatus(CompletionState completionState) {
        k.e(completionState, "status");
        if (completionState == CompletionState.COMPLETED) {
            AppContainer appContainer = AppContainer.getInstance();
            k.d(appContainer, "ServiceLocator.getInstance()");
            appContainer.getSettings().markOnboardingPassed();
        } else {
            AppContainer appContainer2 = AppContainer.getInstance();
            k.d(appContainer2, "ServiceLocator.getInstance()");
            AppSettings2 settings = appContainer2.getSettings();
            settings.clearOnboardingState();
            settings.statePrefs.edit().putBoolean("is_onboarding_passed", false).apply();
            settings.notifyChanged();
        }
        this.onUpdated.g(Boolean.valueOf(completionState == CompletionState.CANCELLED_OR_ABORTED));
    }
}
