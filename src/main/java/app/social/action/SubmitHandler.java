/*
 * Shares a message with an optional article and issue, then records analytics according to what
 * was shared. An article share is tracked when an article is present; otherwise an issue content
 * tap is logged when an issue is present.
 */
package app.social.action;

import android.app.Activity;

import app.analytics2.EventTracker;
import app.di.AppContainer;
import app.issue.layout.Article;
import app.issue.layout.Issue;
import app.view.util.AppUtils;

import java.util.Set;

public final class SubmitHandler implements io.reactivex.functions.Consumer<String> {

    public final Activity activity;
    public final Article item;
    public final Issue issue;
    public final Set<Integer> ids;

    public SubmitHandler(Activity activity, Article item, Issue issue, Set<Integer> ids) {
        this.activity = activity;
        this.item = item;
        this.issue = issue;
        this.ids = ids;
    }

    @Override
    public void accept(String message) {
        AppUtils.shareText(activity, item, issue, message);
        // With neither an article nor an issue, only the share happens and nothing is logged.
        if (item != null) AppUtils.trackArticleShare(item, issue);
        else if (issue != null) {
            // The tap is logged under the catalog issue's key when the cid resolves, and under the
            // raw cid otherwise.
            app.catalog2.Issue catalogIssue = AppContainer.getInstance().getLibraryRepository().findByCidAnyService(issue.getCid());
            if (catalogIssue != null) {
                AppContainer.getInstance().preferencesStore.logContentTap(EventTracker.ContentType.Issue, catalogIssue.getKey());
            } else AppContainer.getInstance().preferencesStore.logContentTap(EventTracker.ContentType.Issue, issue.getCid());
        }
    }
}
