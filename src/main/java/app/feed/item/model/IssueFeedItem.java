/*
 * Builds an issue row from a feed block. It reads the id and token, requires data.adBlockType of 1
 * and a non-empty issue key, and turns that key plus any backIssues keys into Issue objects for
 * the default service. The main issue becomes both issue and the first entry of issues, followed
 * by back issues in array order. A main issue that cannot be built throws, while back-issue keys
 * that yield null are skipped.
 */
package app.feed.item.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.catalog2.Issue;
import app.di.AppContainer;
import app.issue.layout.IssueKey;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class IssueFeedItem implements FeedItem {
    public long id;
    public List<Issue> issues = new ArrayList();
    public Issue issue;
    public String token;

    public IssueFeedItem(JsonObject jsonObject) {
        // The id key is required; when it is missing, get returns null and getAsLong throws.
        this.id = jsonObject.get("id").getAsLong();
        this.token = AppUtils.getString(jsonObject, "token");
        JsonObject jsonObject2 = AppUtils.getJsonObject(jsonObject, "data");
        // Any adBlockType other than 1 is rejected before the issue key is read.
        int i = AppUtils.getInt(jsonObject2, "adBlockType");
        if (i != 1) {
            throw new RuntimeException("Not supported adblock block");
        }
        String string = AppUtils.getString(jsonObject2, "issue");
        if (!TextUtils.isEmpty(string)) {
            // Each key string is wrapped in an IssueKey with an empty second argument.
            Issue parsed = parseIssue(new IssueKey(string, ""));
            this.issue = parsed;
            if (parsed != null) {
                this.issues.add(parsed);
                if (jsonObject2.has("backIssues")) {
                    // The catch wraps the whole loop, so a bad back-issue entry ends the loop but
                    // keeps the issues added so far.
                    try {
                        JsonArray asJsonArray = jsonObject2.getAsJsonArray("backIssues");
                        if (asJsonArray != null) {
                            if (!asJsonArray.isJsonNull()) {
                                for (int i2 = 0; i2 < asJsonArray.size(); i2++) {
                                    String asString = asJsonArray.get(i2).getAsString();
                                    Issue backIssue = parseIssue(new IssueKey(asString, ""));
                                    if (backIssue != null) {
                                        this.issues.add(backIssue);
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            } else {
                throw new RuntimeException("Invalid adblock data");
            }
        } else {
            throw new RuntimeException("Invalid adblock data");
        }
    }

    public static Issue parseIssue(IssueKey issueKey) {
        // Returns null when the key has no date or no default service exists.
        if (issueKey.getDate() == null) {
            return null;
        }
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        if (service == null) {
            return null;
        }
        // Only cid, library id and issue date are filled in; the library id comes from the default
        // service.
        Issue issue2 = new Issue();
        issue2.cid = issueKey.getCid();
        issue2.libraryId = service.serviceId;
        issue2.issueDate = issueKey.getDate();
        return issue2;
    }

    @Override
    public String getToken() {
        return this.token;
    }

    @Override
    public int getViewType() {
        return 9;
    }

    @Override
    public long getItemId() {
        // The id comes from the block's id field, not from a hash.
        return this.id;
    }
}
