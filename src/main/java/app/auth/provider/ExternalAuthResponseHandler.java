/*
 * Consumes an external auth response. When the JSON object holds a non-null authKey, onResult gets
 * that key plus a new-user flag read from isUserNew or IsUserNew. A null response, or an authKey
 * that is missing or JSON null, ends in onMessage(null).
 */
package app.auth.provider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.auth.AuthProvider;

public final class ExternalAuthResponseHandler implements io.reactivex.functions.Consumer {
    public final AuthProvider.ResultCallback callback;

    public ExternalAuthResponseHandler(AuthProvider.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object  t) {
        AuthProvider.ResultCallback it = this.callback;
        JsonElement response = (JsonElement) t;
        if (response != null) {
            // A response that is not a JSON object throws here, before either callback method is
            // called.
            JsonObject jsonObject = response.getAsJsonObject();
            JsonElement authKey = jsonObject.get("authKey");
            boolean isUserNew = jsonObject.has("isUserNew") && jsonObject.get("isUserNew").getAsBoolean()
                    || jsonObject.has("IsUserNew") && jsonObject.get("IsUserNew").getAsBoolean();
            if (authKey != null && !authKey.isJsonNull()) {
                it.onResult(authKey.getAsString(), isUserNew);
                return;
            }
        }
        it.onMessage(null);
    }
}
