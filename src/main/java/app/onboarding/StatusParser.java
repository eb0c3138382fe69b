/*
 * Turns the onboarding endpoint's JSON reply into a CompletionState. Only an object holding a
 * "status" key yields a parsed value. Arrays, primitives, null JSON and objects without the key
 * all give UNKNOWN.
 */
package app.onboarding;

import java.util.Objects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

public final class StatusParser<T, R> implements Function {
    public static final StatusParser INSTANCE = new StatusParser();

    public StatusParser() {
    }

    @Override // Function
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(jsonElement, "result");
        CompletionState completionState = CompletionState.UNKNOWN;
        if (jsonElement.isJsonObject()) {
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            if (asJsonObject.has("status")) {
                JsonElement jsonElement2 = asJsonObject.get("status");
                Objects.requireNonNull(jsonElement2, "obj.get(\"status\")");
                // For {"status": 2}, this returns fromValue(2). A non-numeric status makes
                // getAsInt throw, which the callers' retry then resends before falling back to
                // UNKNOWN.
                return CompletionState.Companion.fromValue(jsonElement2.getAsInt());
            }
        }
        return completionState;
    }
}
