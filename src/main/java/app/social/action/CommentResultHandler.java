/*
 * Receives the share link produced for a comment and shares it after the comment's text through
 * the share flow. It then logs a comment content tap with that message.
 */
package app.social.action;

import android.app.Activity;

import com.google.gson.JsonObject;

import app.analytics2.EventTracker;
import app.di.AppContainer;
import app.view.util.AppUtils;

import static app.view.util.AppUtils.getString;

public final class CommentResultHandler implements io.reactivex.functions.Consumer<String> {

    public final Activity activity;
    public final JsonObject commentJson;

    public CommentResultHandler(Activity activity, JsonObject commentJson) {
        this.activity = activity;
        this.commentJson = commentJson;
    }

    @Override
    public void accept(String message) {
        String quote = getString(commentJson, "text");
        // The quote and the link are separated by a blank line, and no article or issue is
        // attached.
        AppUtils.shareText(activity, null, null, quote + "\n\n" + message);
        AppContainer.getInstance().preferencesStore.logContentTap(EventTracker.ContentType.Comment, message);
    }
}
