package app.onboarding;

import c1.v.c.k;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.core.net.ApiRequest;

import outline.ServiceLocatorHelper;

import s1.c.d0.h;
import s1.c.v;

public final class StatusUploader<T, R> implements h {
    public final Service service;

    public StatusUploader(Service service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object obj) {
        CompletionState completionState = (CompletionState) obj;
        k.e(completionState, "");
        OnboardingManager companionRef = OnboardingManager.Companion;
        OnboardingManager manager = OnboardingManager.instance;
        k.c(manager);
        manager.applyStatus(completionState);
        Service service = this.service;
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
        return new s1.c.e0.e.a.k<>(upload);
    }
}
