/*
 * Shares a caller-supplied text followed by a blank line and the received content, attaching the
 * given article and issue. It then records an article share for them.
 */
package app.social.action;

import android.app.Activity;

import app.issue.layout.Article;
import app.issue.layout.Issue;
import app.view.util.AppUtils;

public final class TextResultHandler implements io.reactivex.functions.Consumer<String> {

    public final Activity activity;
    public final Article item;
    public final Issue issue;
    public final String text;

    public TextResultHandler(Activity activity, Article item, Issue issue, String text) {
        this.activity = activity;
        this.item = item;
        this.issue = issue;
        this.text = text;
    }

    @Override
    public void accept(String content) {
        // For example, text "Hi" and content "link" give "Hi\n\nlink".
        AppUtils.shareText(activity, item, issue, text + "\n\n" + content);
        AppUtils.trackArticleShare(item, issue);
    }
}
