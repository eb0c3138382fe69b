/*
 * Issue-order listener tied to an article view. It sends both outcomes to the view's presenter,
 * which it fetches through ArticleDetailsView.presenterOf on each call. A loaded response shows
 * the issues page in the view's context. A failed response goes to openFromResponse with the
 * view's service and false.
 */
package app.reading.article;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.dialog.OrderHelper.IssueOrderListener;

public class IssuesResponseCallback implements IssueOrderListener {
    public final ArticleDetailsView articleView;

    public IssuesResponseCallback(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }

    @Override
    public void onIssuesLoaded(GetIssuesResponse response) {
        ArticleDetailsView.presenterOf(this.articleView).showIssuesPage(this.articleView.getContext(), response);
    }

    @Override
    public void onIssuesFailed(GetIssuesResponse response) {
        ArticleDetailsView.presenterOf(this.articleView).openFromResponse(ArticleDetailsView.serviceOf(this.articleView), response, false);
    }
}
