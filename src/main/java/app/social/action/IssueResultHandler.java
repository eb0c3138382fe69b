/*
 * Completes an issue share. It reads the issue id from the response payload, looks up a catalog
 * issue for its title, shares the received message with an Issue built from both, and logs an
 * issue content tap with an empty key.
 */
package app.social.action;

import android.app.Activity;

import com.google.gson.JsonElement;

import app.analytics2.EventTracker;
import app.di.AppContainer;
import app.issue.layout.Issue;
import app.view.util.AppUtils;

public final class IssueResultHandler implements io.reactivex.functions.Consumer<String> {

    public final JsonElement payload;
    public final Activity activity;

    public IssueResultHandler(JsonElement payload, Activity activity) {
        this.payload = payload;
        this.activity = activity;
    }

    @Override
    public void accept(String message) {
        String issueId = payload.getAsJsonObject().get("issue").getAsString();
        app.catalog2.Issue issue = AppContainer.getInstance().getLibraryRepository().findByCidAnyService(Issue.getYear(issueId));
        AppUtils.shareText(
                activity,
                null,
                new Issue(issueId, issue != null ? issue.title : ""),
                message);
        AppContainer.getInstance().preferencesStore.logContentTap(EventTracker.ContentType.Issue, "");
    }
}
