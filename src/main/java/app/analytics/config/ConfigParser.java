package app.analytics.config;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.HashMap;

import io.reactivex.functions.Function;

/**
 * Parser for {@link JsonElement} into {@link HashMap} of {@link ServiceConfiguration}
 * entries, which will be later used by {@link ConfigStore}
 */
public final class ConfigParser<T, R> implements Function<JsonElement, HashMap<String, ServiceConfiguration>> {

    public static final ConfigParser INSTANCE = new ConfigParser();
    @Override
    public HashMap<String, ServiceConfiguration> apply(JsonElement jsonElement) {
        final Type token = new AnalyticsConfigTypeToken().getType();
        final Gson gson = new Gson();
        // Only the "analyticsEvents" member of the root object is mapped; a root that is not a
        // JSON object makes getAsJsonObject throw inside the stream.
        return gson.fromJson(jsonElement.getAsJsonObject().get("analyticsEvents"), token);
    }
}
