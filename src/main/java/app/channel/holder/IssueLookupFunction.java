/*
 * Maps an issue-info JSON response to the result of AppUtils.lookupIssue, called with the
 * response's "issue" string and the stored service. A response that is not a JSON object, or that
 * lacks that key, throws.
 */
package app.channel.holder;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.view.util.AppUtils;
import io.reactivex.functions.Function;

public class IssueLookupFunction implements Function<Object, Object> {
    public final Service service;

    public IssueLookupFunction(OwnerPageSetHolder holder, Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object response) throws Exception {
        final JsonElement element = (JsonElement) response;
        final String issueId = element.getAsJsonObject().get("issue").getAsString();
        return AppUtils.lookupIssue(service, issueId);
    }
}
