/*
 * Sends the "article.preview" event for one article. The profile's template is filled with the
 * issue's cid and date and the article's display title, then handed to the session's tracker.
 */
package app.analytics.tracking;

import app.issue.layout.Article;
import app.view.util.AppUtils;
import io.reactivex.functions.Consumer;

public final class ArticlePreviewTracker implements Consumer<TrackingSession> {
    public final Article article;

    public ArticlePreviewTracker(Article article) {
        this.article = article;
    }

    @Override
    public void accept(TrackingSession session) {
        String url = session.profile.getEvent("article.preview");
        // Nothing is sent when the profile has no template for this event or when its type
        // produced no tracker.
        if (url != null && session.tracker != null) {
            session.addIssueParams(article.issue);
            session.params.put("{articleId}", article.getDisplayTitle());
            url = AppUtils.replaceTokens(url, session.params);
            session.tracker.track(url);
        }
    }
}
