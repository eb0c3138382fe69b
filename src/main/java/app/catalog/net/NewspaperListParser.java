/*
 * Turns a JSON reply with an items array into a list of Issue objects. Each entry supplies name
 * and cid, and latestIssue.issueDate is parsed with a US-locale yyyy-MM-dd'T'HH:mm:ss format.
 */
package app.catalog.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.catalog2.Issue;
import io.reactivex.functions.Function;

public class NewspaperListParser implements Function {
    @Override
    public Object apply(Object obj) throws Exception {
        JsonElement item = (JsonElement) obj;
        ArrayList<Issue> issues = new ArrayList<>();

        // A null input or an object without items gives an empty list, and a non-object input
        // throws IllegalStateException.
        if (item != null && item.getAsJsonObject().has("items")) {
            JsonArray arr = item.getAsJsonObject().get("items").getAsJsonArray();

            if (!arr.isJsonNull()) {
                // A new formatter is made on each call, so concurrent apply calls share no
                // formatter state.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

                for (int i = 0; i < arr.size(); i++) {
                    JsonObject o = arr.get(i).getAsJsonObject();
                    Issue issue = new Issue();
                    // name and cid are required: a missing one makes getAsJsonPrimitive return
                    // null, and the call then throws out of apply.
                    issue.name = o.getAsJsonPrimitive("name").getAsString();
                    issue.cid = o.getAsJsonPrimitive("cid").getAsString();
                    // A missing or malformed date is only printed and leaves issueDate unset, and
                    // the issue is still added; e.g. 2020-01-05 without a time fails to parse.
                    try {
                        issue.issueDate = df.parse(o.getAsJsonObject("latestIssue").getAsJsonPrimitive("issueDate").getAsString());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    issues.add(issue);
                }
            }
        }

        return issues;
    }
}
