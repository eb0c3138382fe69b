/*
 * Final step of the sync merge: it applies the merged onboarding state locally and then uploads it
 * to the target service. The Completable it returns finishes when the upload succeeds, and the
 * response body is ignored.
 */
package app.onboarding;

import java.util.Objects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ApiRequest;

import app.di.AppContainer;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class StatusUploader<T, R> implements Function {
    public final Service service;

    public StatusUploader(Service service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object obj) {
        CompletionState completionState = (CompletionState) obj;
        Objects.requireNonNull(completionState, "");
        OnboardingManager companionRef = OnboardingManager.Companion;
        OnboardingManager manager = OnboardingManager.instance;
        Objects.requireNonNull(manager);
        // Runs as soon as apply is invoked, before the upload is subscribed. Local settings
        // therefore change even if the upload later fails.
        manager.applyStatus(completionState);
        Service service = this.service;
        Objects.requireNonNull(completionState, "status");
        // A null target falls back to the sync manager's default service.
        if (service == null) {
            service = AppContainer.getInstance().getSyncManager().getDefaultService();
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("status", Integer.valueOf(completionState.getValue()));
        ApiRequest apiRequest = new ApiRequest(service, "onboarding");
        apiRequest.setBody(jsonObject);
        // Same request as StatusRequestBuilder.requestStatus: three retries, then the error
        // reaches the caller.
        Single<JsonElement> upload = apiRequest.put().retry(3L);
        Objects.requireNonNull(upload, "JsonRequestHelper(reques…t()\n            .retry(3)");
        return upload.ignoreElement();
    }
}
