/*
 * Searches personalization tags through an ApiRequest and turns the JSON reply into Interest
 * objects. searchTags builds the request from the query, the offset and the configured limit, then
 * maps the reply's items array through parseTags, which the two mapper classes also use. The limit
 * is taken from the TagSearchOptions held since construction, so every search from one client asks
 * for the same page size.
 */
package app.catalog.search2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.model.Interest;
import app.catalog.net.ApiRequest;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public final class TagSearchClient {
    public final TagSearchOptions options;
    public TagSearchClient(TagSearchOptions tagSearchOptions) {
        Objects.requireNonNull(tagSearchOptions, "options");
        this.options = tagSearchOptions;
    }

    /**
     * Appends to the caller's list instead of returning a new one, so one list can gather results
     * from several arrays. Parsed entries keep the order of the JSON array.
     */
    public static final void parseTags(TagSearchClient tagSearchClient, JsonArray jsonArray, List list) {
        Objects.requireNonNull(tagSearchClient);
        Iterator<JsonElement> it = jsonArray.iterator();
        // Each pass handles one element, and the loop ends only when the iterator runs out.
        while (true) {
            boolean parsed = false;
            if (it.hasNext()) {
                JsonElement next = it.next();
                Objects.requireNonNull(next, "json");
                Interest interest = null;
                if (next.isJsonObject()) {
                    JsonObject asJsonObject = next.getAsJsonObject();
                    Objects.requireNonNull(asJsonObject, "json.asJsonObject");
                    Objects.requireNonNull(asJsonObject, "json");
                    // -1 is passed as the default for id, and the check below rejects it just like
                    // any id of 0 or less. A displayName that comes back null is rejected too.
                    int intOrDefault = AppUtils.getIntOrDefault(asJsonObject, "id", -1);
                    String stringOrDefault = AppUtils.getStringOrDefault(asJsonObject, "displayName", null);
                    if (intOrDefault > 0 && stringOrDefault != null) {
                        interest = new Interest(intOrDefault, stringOrDefault, AppUtils.getStringOrDefault(asJsonObject, "description", null), AppUtils.getStringOrDefault(asJsonObject, "imageId", null));
                    }
                    if (interest != null) {
                        parsed = true;
                    }
                }
                // Elements that are not objects, and objects that fail the id or name check, are
                // skipped without notice.
                if (parsed) {
                    list.add(interest);
                }
            } else {
                return;
            }
        }
    }

    /**
     * The offset is sent as given, while the limit always comes from options, so a caller paging
     * through results must move the offset forward itself.
     */
    public final Single<List<Interest>> searchTags(Service service, String query, int offset) {
        Objects.requireNonNull(service, "service");
        Objects.requireNonNull(query, "query");
        ApiRequest apiRequest = new ApiRequest(service, "personalization/v1/tags/search");
        apiRequest.uriBuilder.appendQueryParameter("query", query);
        String offsetValue = String.valueOf(offset);
        if (offsetValue == null) {
            offsetValue = "";
        }
        apiRequest.uriBuilder.appendQueryParameter("offset", offsetValue);
        String limitValue = String.valueOf(this.options.limit);
        if (limitValue == null) {
            limitValue = "";
        }
        apiRequest.uriBuilder.appendQueryParameter("limit", limitValue);
        Single<List<Interest>> result = apiRequest.get().map(new Function() {
            @Override
            public Object apply(Object obj) {
                JsonElement jsonElement = (JsonElement) obj;
                Objects.requireNonNull(jsonElement, "result");
                ArrayList arrayList = new ArrayList();
                // A reply that is not an object, or one that has no items, maps to an empty list.
                if (jsonElement.isJsonObject()) {
                    JsonObject asJsonObject = jsonElement.getAsJsonObject();
                    if (asJsonObject.has("items")) {
                        JsonElement items = asJsonObject.get("items");
                        Objects.requireNonNull(items, "obj.get(\"items\")");
                        JsonArray asJsonArray = items.getAsJsonArray();
                        TagSearchClient tagSearchClient = TagSearchClient.this;
                        Objects.requireNonNull(asJsonArray, "arr");
                        TagSearchClient.parseTags(tagSearchClient, asJsonArray, arrayList);
                    }
                }
                return arrayList;
            }
        });
        Objects.requireNonNull(result, "JsonRequestHelper(servic…n@map items\n            }");
        return result;
    }
}
