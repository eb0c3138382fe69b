/*
 * Holds an issue id, read from a JSON object through AppUtils.getFirstString with the keys "Id"
 * and "id" and null as its second argument, plus a home-feed section the constructor leaves unset.
 */
package app.issue.layout;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.view.util.AppUtils;

public class IssueInfo {
    public String issueId;
    public HomeFeedSection section;

    public IssueInfo(JsonObject service) {
        this.issueId = AppUtils.getFirstString(service, null, "Id", "id");
        AppUtils.getFirstString(service, null, "Title", "title");
        AppUtils.getFirstString(service, null, "IssueDate", "issue.date");
    }
}
