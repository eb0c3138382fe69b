/*
 * Turns a JSON response into a lookup of the issue it names. apply reads the "issue" member of the
 * response object as a string and passes it, with the stored service, to AppUtils.findIssue; that
 * Single is the result.
 */
package app.channel.holder;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.view.util.AppUtils;
import io.reactivex.Single;

/**
 * Resolves the issue named in a JSON response for a service.
 */
public final class IssueFetchMapper implements io.reactivex.functions.Function<JsonElement, Single<JsonElement>> {
    public final Service service;

    public IssueFetchMapper(Service service) {
        this.service = service;
    }

    @Override
    public Single<JsonElement> apply(JsonElement jsonElement) {
        Service service = this.service;
        JsonElement issueElement = jsonElement.getAsJsonObject().get("issue");
        return AppUtils.findIssue(service, issueElement.getAsString());
    }
}
