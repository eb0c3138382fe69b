/*
 * Rx mapping function that turns a config JSON element into a ConfigLoader, storing the image
 * download URL as name and the radio base URL plus the lower-cased provider id as value.
 */
package app.comments;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

import app.view.util.AppUtils;

public final class ConfigMapper implements Function {
    public static final ConfigMapper INSTANCE = new ConfigMapper();

    @Override
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        ConfigLoader configLoader = new ConfigLoader();
        configLoader.name = AppUtils.getStringOrDefault(jsonElement, "config.imageServer.download.url", "");
        // A trailing slash is always appended, so base/ with provider ABC gives base/abc/, and two
        // missing values give just a slash.
        configLoader.value = AppUtils.getStringOrDefault(jsonElement, "config.radio.baseUrl", "") + AppUtils.getStringOrDefault(jsonElement, "config.radio.providerId", "").toLowerCase() + '/';
        return configLoader;
    }
}
