package app.channel.holder;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.view.util.AppUtils;

/**
 * Resolves the issue named in a JSON response for a service.
 */
public final class IssueFetchMapper<T, R> implements io.reactivex.functions.Function {
    public final Service service;

    public IssueFetchMapper(Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        Service service = this.service;
        // The response must be a JSON object with an "issue" string; a missing key gives null and
        // getAsString then throws.
        JsonElement issueElement = jsonElement.getAsJsonObject().get("issue");
        return AppUtils.findIssue(service, issueElement.getAsString());
    }
}
