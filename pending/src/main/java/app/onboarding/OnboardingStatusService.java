package app.onboarding;

import c1.v.c.k;

import com.evsanor.pressreader.android.core.Service;

import app.account.devices.favorites.ConflictPolicy;
import app.account.devices.favorites.FavoriteSync;
import app.core.net.ApiRequest;
import app.di.AppContainer;

import kotlin.NoWhenBranchMatchedException;

import outline.ServiceLocatorHelper;

import s1.c.v;

public final class OnboardingStatusService implements FavoriteSync {
    public final ConflictPolicy strategy;

    public OnboardingStatusService(ConflictPolicy strategy) {
        k.e(strategy, "strategy");
        this.strategy = strategy;
    }

    @Override
    public s1.c.b sync(String str, Service service) {
        k.e(str, "from");
        k.e(service, "");

        AppContainer appContainer = AppContainer.getInstance();
        k.d(appContainer, "ServiceLocator.getInstance()");
        Service fromService = appContainer.getSyncManager().getActiveService();
        if (fromService == null) {
            fromService = ServiceLocatorHelper.getCurrentService("ServiceLocator.getInstance()");
        }
        ApiRequest apiRequest = new ApiRequest(fromService, "onboarding");
        apiRequest.accessToken = str;
        v fromRequest = apiRequest.get()
                .p(StatusParser.INSTANCE)
                .t(3L)
                .s(CompletionState.UNKNOWN);
        k.d(fromRequest, "JsonRequestHelper(reques…OnboardingStatus.UNKNOWN)");

        if (service == null) {
            service = ServiceLocatorHelper.getCurrentService("ServiceLocator.getInstance()");
        }
        ApiRequest apiRequest2 = new ApiRequest(service, "onboarding");
        apiRequest2.accessToken = null;
        v toRequest = apiRequest2.get()
                .p(StatusParser.INSTANCE)
                .t(3L)
                .s(CompletionState.UNKNOWN);
        k.d(toRequest, "JsonRequestHelper(reques…OnboardingStatus.UNKNOWN)");

        s1.c.b result = v.C(fromRequest, toRequest, new s1.c.d0.c() {
            @Override
            public final Object a(Object obj, Object obj2) {
                CompletionState completionState = (CompletionState) obj;
                CompletionState completionState2 = (CompletionState) obj2;
                k.e(completionState, "fromStatus");
                k.e(completionState2, "toStatus");
                int ordinal = OnboardingStatusService.this.strategy.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        return completionState;
                    }
                    if (ordinal != 2) {
                        throw new NoWhenBranchMatchedException();
                    } else if (completionState == CompletionState.COMPLETED || completionState2 == CompletionState.COMPLETED) {
                        return CompletionState.COMPLETED;
                    } else {
                        if (completionState == CompletionState.CANCELLED_OR_ABORTED || completionState2 == CompletionState.CANCELLED_OR_ABORTED) {
                            return CompletionState.CANCELLED_OR_ABORTED;
                        }
                    }
                }
                return completionState2;
            }
        }).m(new StatusUploader(service));
        k.d(result, "OnboardingStatusService(\u2026reElement()\n            }");
        return result;
    }
}
