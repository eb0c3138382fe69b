/*
 * Consumes an auth server response. A JSON object with a non-null authKey produces onResult with
 * that key and the new-user flag, taken from either isUserNew or IsUserNew. A null response, or an
 * authKey that is absent or JSON null, produces onMessage(null).
 */
package app.auth.provider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.auth.AuthProvider;

public final class AuthResponseHandler implements io.reactivex.functions.Consumer {
    public final AuthProvider.ResultCallback callback;

    public AuthResponseHandler(AuthProvider.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object  t) {
        AuthProvider.ResultCallback it = this.callback;
        JsonElement response = (JsonElement) t;
        if (response != null) {
            // A response that is not a JSON object makes getAsJsonObject throw, so neither
            // callback method is reached.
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
