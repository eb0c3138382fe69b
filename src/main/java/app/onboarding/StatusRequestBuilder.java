/*
 * Builds the request that uploads an onboarding state to the "onboarding" endpoint as a PUT with
 * body {"status": value}. Failed uploads are retried up to three times.
 */
package app.onboarding;

import java.util.Objects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ApiRequest;

import app.di.AppContainer;

import io.reactivex.Single;

public final class StatusRequestBuilder {

    /**
     * The service argument is not read. Bit 2 of i passes the sync manager's default service, and
     * otherwise null is passed, which requestStatus also replaces with the default service.
     */
    public static Single requestStatus$default(StatusRequestBuilder statusRequestBuilder, CompletionState completionState, Service service, int i) {
        return statusRequestBuilder.requestStatus(completionState, (i & 2) != 0 ? AppContainer.getInstance().getSyncManager().getDefaultService() : null);
    }

    public final Single<JsonElement> requestStatus(CompletionState completionState, Service service) {
        Objects.requireNonNull(completionState, "status");
        if (service == null) {
            service = AppContainer.getInstance().getSyncManager().getDefaultService();
        }
        JsonObject jsonObject = new JsonObject();
        // The state's numeric value is sent, not its name.
        jsonObject.addProperty("status", Integer.valueOf(completionState.getValue()));
        ApiRequest apiRequest = new ApiRequest(service, "onboarding");
        apiRequest.setBody(jsonObject);
        Single<JsonElement> upload = apiRequest.put().retry(3L);
        Objects.requireNonNull(upload, "JsonRequestHelper(reques…t()\n            .retry(3)");
        return upload;
    }
}
