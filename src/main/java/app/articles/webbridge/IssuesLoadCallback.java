/*
 * Order listener that PurchaseCompleteHandler installs. A successful issue load opens the issues
 * screen for the controller's activity. A failure pushes a trial issue on the router found for
 * that activity, passing the same response.
 */
package app.articles.webbridge;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.di.AppContainer;
import app.dialog.OrderHelper;
import app.nav.Navigator;

public class IssuesLoadCallback implements OrderHelper.IssueOrderListener {
    public final ArticleHtmlController host;

    public IssuesLoadCallback(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public void onIssuesFailed(GetIssuesResponse getIssuesResponse) {
        // The router is looked up from the activity each time, not stored.
        AppContainer.getInstance().getHostConfig().pushTrialIssue(Navigator.findRouter(this.host.context), getIssuesResponse, false);
    }

    @Override
    public void onIssuesLoaded(GetIssuesResponse getIssuesResponse) {
        AppContainer.getInstance().getHostConfig().openIssues(this.host.context, getIssuesResponse);
    }
}
