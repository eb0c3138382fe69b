/*
 * Starts the reader activity for a library issue, using the intent built by the host config and
 * adding an article or page target from the newspaper info. It then runs an optional completion
 * hook and returns Unit so Kotlin callers can use it as a no-argument function.
 */
package app.issue.opener;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.di.AppContainer;
import app.issue.download.LibraryItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LaunchArticleAction implements Function0<Unit> {

    private final LibraryItem issue;
    private final NewspaperInfo newspaperInfo;
    private final Activity activity;
    private final Runnable onLaunched;

    public LaunchArticleAction(LibraryItem issue, NewspaperInfo newspaperInfo, Activity activity, Runnable onLaunched) {
        this.issue = issue;
        this.newspaperInfo = newspaperInfo;
        this.activity = activity;
        this.onLaunched = onLaunched;
    }

    @Override
    public Unit invoke() {
        Intent i = AppContainer.getInstance().getHostConfig().createIssueIntent(issue);
        // The subtitle is passed as the article id; a null or empty subtitle adds no extra.
        if (!TextUtils.isEmpty(newspaperInfo.subtitle)) {
            i.putExtra("article_id", newspaperInfo.subtitle);
        }
        // Only a positive issueId becomes the page number, so issueId 3 sets page_number 3 while 0
        // adds nothing.
        if (newspaperInfo.issueId > 0) {
            i.putExtra("page_number", newspaperInfo.issueId);
        }
        activity.startActivity(i);
        // The completion hook runs after startActivity has returned and may be null.
        if (onLaunched != null) {
            onLaunched.run();
        }
        return Unit.INSTANCE;
    }
}
