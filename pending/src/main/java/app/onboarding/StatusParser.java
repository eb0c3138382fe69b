package app.onboarding;

import c1.v.c.k;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import s1.c.d0.h;

public final class StatusParser<T, R> implements h {
    public static final StatusParser INSTANCE = new StatusParser();

    public StatusParser() {
    }

    @Override // s1.c.d0.h
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        k.e(jsonElement, "result");
        CompletionState completionState = CompletionState.UNKNOWN;
        if (jsonElement.isJsonObject()) {
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            if (asJsonObject.has("status")) {
                JsonElement jsonElement2 = asJsonObject.get("status");
                k.d(jsonElement2, "obj.get(\"status\")");
                return CompletionState.Companion.fromValue(jsonElement2.getAsInt());
            }
        }
        return completionState;
    }
}
