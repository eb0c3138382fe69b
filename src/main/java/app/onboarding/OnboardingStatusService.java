/*
 * Merges onboarding status when favorites are synced from one account to another. It reads the
 * status from the default service using the source access token, and from the target service
 * without a token. It combines the two by the configured conflict policy, then hands the result to
 * StatusUploader, which applies it locally and uploads it to the target.
 */
package app.onboarding;

import java.util.Objects;

import com.evsanor.pressreader.android.core.Service;

import app.account.devices.favorites.ConflictPolicy;
import app.account.devices.favorites.FavoriteSync;
import app.catalog.net.ApiRequest;
import app.di.AppContainer;

import kotlin.NoWhenBranchMatchedException;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.functions.BiFunction;

public final class OnboardingStatusService implements FavoriteSync {
    /**
     * Only the ordinal is used: 0, 1 and 2 are handled, and any other ordinal throws.
     */
    public final ConflictPolicy strategy;

    public OnboardingStatusService(ConflictPolicy strategy) {
        Objects.requireNonNull(strategy, "strategy");
        this.strategy = strategy;
    }

    @Override
    public Completable sync(String str, Service service) {
        Objects.requireNonNull(str, "from");
        Objects.requireNonNull(service, "");

        AppContainer appContainer = AppContainer.getInstance();
        Objects.requireNonNull(appContainer, "ServiceLocator.getInstance()");
        Service fromService = appContainer.getSyncManager().getDefaultService();
        if (fromService == null) {
            fromService = AppContainer.getInstance().getSyncManager().getDefaultService();
        }
        ApiRequest apiRequest = new ApiRequest(fromService, "onboarding");
        // Using the source account's token reads that account's status rather than the current
        // one.
        apiRequest.accessToken = str;
        Single fromRequest = apiRequest.get()
                .map(StatusParser.INSTANCE)
                .retry(3L)
                .onErrorReturnItem(CompletionState.UNKNOWN);
        Objects.requireNonNull(fromRequest, "JsonRequestHelper(reques…OnboardingStatus.UNKNOWN)");

        if (service == null) {
            service = AppContainer.getInstance().getSyncManager().getDefaultService();
        }
        ApiRequest apiRequest2 = new ApiRequest(service, "onboarding");
        apiRequest2.accessToken = null;
        Single toRequest = apiRequest2.get()
                .map(StatusParser.INSTANCE)
                .retry(3L)
                .onErrorReturnItem(CompletionState.UNKNOWN);
        Objects.requireNonNull(toRequest, "JsonRequestHelper(reques…OnboardingStatus.UNKNOWN)");

        // zip waits for both reads. Each read has already fallen back to UNKNOWN on failure, so a
        // network error cannot fail the zip.
        Completable result = Single.zip(fromRequest, toRequest, new BiFunction() {
            @Override
            public final Object apply(Object obj, Object obj2) {
                CompletionState completionState = (CompletionState) obj;
                CompletionState completionState2 = (CompletionState) obj2;
                Objects.requireNonNull(completionState, "fromStatus");
                Objects.requireNonNull(completionState2, "toStatus");
                // Ordinal 0 takes the target status and ordinal 1 the source status. Ordinal 2
                // prefers COMPLETED, then CANCELLED_OR_ABORTED, else the target status. For
                // example, source COMPLETED and target UNKNOWN give COMPLETED.
                int ordinal = OnboardingStatusService.this.strategy.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        return completionState;
                    }
                    if (ordinal != 2) {
                        // Throwing inside zip's function ends the returned Completable with an
                        // error.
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
        }).flatMapCompletable(new StatusUploader(service));
        Objects.requireNonNull(result, "OnboardingStatusService(\u2026reElement()\n            }");
        return result;
    }
}
