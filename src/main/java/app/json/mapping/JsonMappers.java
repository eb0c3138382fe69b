package app.json.mapping;

import app.analytics.tracking.AnalyticsProfile;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Maps JSON answers of the server to the app's models.
 */
public final class JsonMappers {

    private JsonMappers() {
    }

    /**
     * Reads an analytics profile in the form ProfileService stores them, as Gson writes it.
     */
    public static AnalyticsProfile toAnalyticsProfile(JsonElement json) {
        return new Gson().fromJson(json, AnalyticsProfile.class);
    }
}
