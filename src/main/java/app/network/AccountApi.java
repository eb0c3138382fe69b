package app.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.catalog.net.ApiRequest;
import app.di.AppContainer;
import io.reactivex.Single;

/**
 * Account calls on the default service's API.
 */
public final class AccountApi {

    private AccountApi() {
    }

    /**
     * Asks the server for the web page where a user of this country subscribes; the answer holds
     * the page under params.url.
     */
    public static Single<JsonObject> getSubscriptionUrl(String country) {
        ApiRequest request = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "subscriptions/GetSubscriptionUrl");
        request.addParameter("country", country);
        return request.get().map(JsonElement::getAsJsonObject);
    }
}
