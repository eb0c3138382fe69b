/*
 * Consumes the server response for an issue-pages request and asks AppUtils for a share link on
 * the request's service. The resulting link goes to IssueResultHandler, with the original response
 * as its payload.
 */
package app.social.action;

import android.app.Activity;

import com.google.gson.JsonElement;

import app.comments.IssuePages;
import app.view.util.AppUtils;

public final class ResponseHandler implements io.reactivex.functions.Consumer<JsonElement> {

    public final Activity activity;
    public final IssuePages request;

    public ResponseHandler(Activity activity, IssuePages request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void accept(JsonElement response) {
        AppUtils.createShareLink(activity, request.service, null, null, request, new SingleValueSet(0))
                .subscribe(
                        new IssueResultHandler(response, activity));
    }
}
