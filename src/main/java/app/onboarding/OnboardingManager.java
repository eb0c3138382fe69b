/*
 * Coordinates onboarding state between local settings and the server's "onboarding" endpoint. A
 * single shared instance is built when the class loads. Its constructor subscribes on the main
 * thread to pairing events, which lead to fetchStatus and then applyStatus. fetchStatus reads the
 * server state and completeOnboarding uploads one. applyStatus writes the result into settings and
 * reports it through onUpdated.
 */
package app.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.Objects;

import com.evsanor.pressreader.android.core.Service;

import app.subscription.events.ServicePairEvent;
import app.catalog.net.ApiRequest;
import app.settings2.AppSettings2;
import app.di.AppContainer;
import app.rx.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class OnboardingManager {
    public static final OnboardingManager Companion = null;
    /**
     * Created at class load, so the bus subscription exists from then on.
     */
    public static OnboardingManager instance = new OnboardingManager();
    /**
     * Holds the bus subscription and the upload started by completeOnboarding. fetchStatus adds
     * its request to whichever container the caller passes.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Gets true only for a cancelled or aborted state, or when completeOnboarding is called with
     * true.
     */
    public Function1<? super Boolean, Unit> onUpdated = IgnoreBooleanAction.INSTANCE;

    public OnboardingManager() {
        this.disposables.add(RxBus.instance.observe(ServicePairEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AccountChangeListener(this)));
    }

    /**
     * The service argument only gates the call. A null service completes with UNKNOWN at once,
     * with no network request.
     */
    public final void fetchStatus(Service service, CompositeDisposable disposable, Function1<? super CompletionState, Unit> completion) {
        Objects.requireNonNull(disposable, "disposable");
        Objects.requireNonNull(completion, "completion");
        if (service != null) {
            // Default arguments: the status is always requested from the current service
            Service defaultService;
            if ((3 & 1) != 0) {
                defaultService = AppContainer.getInstance().getSyncManager().getDefaultService();
            } else {
                defaultService = null;
            }
            Service requestService = defaultService == null ? AppContainer.getInstance().getSyncManager().getDefaultService() : defaultService;
            ApiRequest apiRequest = new ApiRequest(requestService, "onboarding");
            apiRequest.accessToken = null;
            // retry(3) resubscribes up to three times after a failure. After four failed attempts,
            // onErrorReturnItem turns the error into UNKNOWN, so completion never sees an error.
            Single statusRequest = apiRequest.get()
                    .map(StatusParser.INSTANCE)
                    .retry(3L)
                    .onErrorReturnItem(CompletionState.UNKNOWN);
            Objects.requireNonNull(statusRequest, "JsonRequestHelper(reques…OnboardingStatus.UNKNOWN)");
            disposable.add(statusRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(new StatusConsumer(completion)));
            return;
        }
        completion.invoke(CompletionState.UNKNOWN);
    }

    public final void completeOnboarding(boolean z) {
        AppContainer appContainer = AppContainer.getInstance();
        Objects.requireNonNull(appContainer, "ServiceLocator.getInstance()");
        AppSettings2 settings = appContainer.getSettings();
        Objects.requireNonNull(settings, "userSettings");
        boolean isOnboardingPassed = settings.isOnboardingPassed();
        // Already passed uploads COMPLETED. Not passed with z true uploads CANCELLED_OR_ABORTED.
        // Not passed with z false stays UNKNOWN and uploads nothing.
        CompletionState completionState = CompletionState.UNKNOWN;
        if (isOnboardingPassed) {
            completionState = CompletionState.COMPLETED;
        } else if (z) {
            completionState = CompletionState.CANCELLED_OR_ABORTED;
        }
        if (completionState != CompletionState.UNKNOWN) {
            // Flag 2 makes the helper pass the sync manager's default service.
            this.disposables.add(StatusRequestBuilder.requestStatus$default(new StatusRequestBuilder(), completionState, null, 2).subscribe());
        }
        if (z) {
            this.onUpdated.invoke(Boolean.valueOf(z));
        }
    }

    /**
     * COMPLETED finishes onboarding and UNKNOWN leaves settings alone. Any other state resets the
     * stored state, marks onboarding as not passed and updates the banner dates.
     */
    public final void applyStatus(CompletionState completionState) {
        Objects.requireNonNull(completionState, "status");
        if (completionState == CompletionState.COMPLETED) {
            AppContainer appContainer = AppContainer.getInstance();
            Objects.requireNonNull(appContainer, "ServiceLocator.getInstance()");
            appContainer.getSettings().finishOnboarding();
        } else if (completionState != CompletionState.UNKNOWN) {
            AppContainer appContainer2 = AppContainer.getInstance();
            Objects.requireNonNull(appContainer2, "ServiceLocator.getInstance()");
            AppSettings2 settings = appContainer2.getSettings();
            settings.clearOnboardingState();
            settings.statePrefs.edit().putBoolean("is_onboarding_passed", false).apply();
            settings.updateBannerDates();
        }
        // Runs for every state, including UNKNOWN.
        this.onUpdated.invoke(Boolean.valueOf(completionState == CompletionState.CANCELLED_OR_ABORTED));
    }
}
