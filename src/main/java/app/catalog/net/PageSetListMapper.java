/*
 * Converts a response object's pageSets array into a list of IssuePages, one per element in array
 * order, each built from that element's JSON object.
 */
package app.catalog.net;

import app.comments.IssuePages;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import io.reactivex.functions.Function;

public class PageSetListMapper implements Function {
    public Object apply(Object obj) throws Exception {
        // A missing pageSets member or a non-array value throws here, as does any element below
        // that is not an object.
        JsonArray asJsonArray = ((JsonElement) obj).getAsJsonObject().get("pageSets").getAsJsonArray();
        ArrayList arrayList = new ArrayList(asJsonArray.size());
        for (int i = 0; i < asJsonArray.size(); i++) {
            JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
            arrayList.add(new IssuePages(asJsonObject));
        }
        return arrayList;
    }
}
