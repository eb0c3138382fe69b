package app.onboarding;

import c1.v.c.k;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.core.net.ApiRequest;

import outline.ServiceLocatorHelper;

import s1.c.v;

public final class StatusRequestBuilder {

    public static v requestStatus$default(StatusRequestBuilder statusRequestBuilder, CompletionState completionState, Service service, int i) {
        return statusRequestBuilder.requestStatus(completionState, (i & 2) != 0 ? ServiceLocatorHelper.getCurrentService("ServiceLocator.getInstance()") : null);
    }

    public final v<JsonElement> requestStatus(CompletionState completionState, Service service) {
        k.e(completionState, "status");
        if (service == null) {
            service = ServiceLocatorHelper.getCurrentService("ServiceLocator.getInstance()");
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("status", Integer.valueOf(completionState.getValue()));
        ApiRequest apiRequest = new ApiRequest(service, "onboarding");
        apiRequest.setBody(jsonObject);
        v<JsonElement> upload = apiRequest.put().t(3L);
        k.d(upload, "JsonRequestHelper(reques…t()\n            .retry(3)");
        return upload;
    }
}
