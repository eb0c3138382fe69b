/*
 * Parses a JSON element into a TrialEligibilityResponse, stores it on the service, and returns the
 * same object it stored.
 */
package app.catalog.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Function;

public final class TrialEligibilityMapper implements Function {
    public final Service service;

    public TrialEligibilityMapper(Service service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        // The assignment's value is returned, so downstream receives exactly what the service now
        // holds; JSON null gives null in both places.
        return this.service.trialEligibility = new Gson().fromJson(jsonElement, TrialEligibilityResponse.class);
    }
}
