/*
 * Runnable that stores tooltip rectangles on the article root and then refreshes the root's HTML
 * view with 0. Storing first means anything the refresh reads from tooltipSubscriptions is already
 * the new state.
 */
package app.articles.webbridge;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

public class ArticleSetupRunnable implements Runnable {
    public final ArticleHtmlWebViewRoot articleRoot;
    public final ArticleHtmlController.TooltipRects state;

    public ArticleSetupRunnable(ArticleHtmlWebViewRoot articleRoot, ArticleHtmlController.TooltipRects state) {
        this.articleRoot = articleRoot;
        this.state = state;
    }

    @Override
    public void run() {
        articleRoot.tooltipSubscriptions = state;
        articleRoot.htmlView.refresh(0);
    }
}
