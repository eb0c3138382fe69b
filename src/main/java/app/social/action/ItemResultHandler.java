/*
 * Shares an article's link as the headline, a blank line, then the message, attaching the article
 * and its issue, and records an article share.
 */
package app.social.action;

import android.app.Activity;

import app.issue.layout.Article;
import app.view.util.AppUtils;

public final class ItemResultHandler implements io.reactivex.functions.Consumer<String> {

    public final Article item;
    public final Activity activity;

    public ItemResultHandler(Article item, Activity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void accept(String message) {
        // An article without a headline shares just the leading blank line and the message.
        final String headline = item.getHeadline() != null ? item.getHeadline().text : "";
        AppUtils.shareText(activity, item, item.issue, headline + "\n\n" + message);
        AppUtils.trackArticleShare(item, item.issue);
    }
}
