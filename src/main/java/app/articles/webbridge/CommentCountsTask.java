/*
 * Rx action that walks the given issue pages and sends each article's counts to the web page
 * through updateArticleInfo, one call per article. Each call's text is a commentsCounts array with
 * a single entry. Pages whose areas are null are skipped. The walk stops as soon as the controller
 * is marked destroyed.
 */
package app.articles.webbridge;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.issue.layout.Article;
import app.issue.layout.IssuePage;

public final class CommentCountsTask implements io.reactivex.functions.Action {
    /**
     * Raw list expected to hold IssuePage objects; each element is cast.
     */
    public final List articles;
    public final ArticleHtmlController host;

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        List list = this.articles;
        Objects.requireNonNull(articleHtmlController);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            IssuePage issuePage = (IssuePage) it.next();
            if (issuePage.areas != null) {
                // Checked before each page that has areas, so a destroyed controller gets no
                // further updates.
                if (articleHtmlController.destroyed) {
                    break;
                }
                for (Article article : issuePage.areas) {
                    // Checked again before every article, so the walk can stop partway through a
                    // page.
                    if (articleHtmlController.destroyed) {
                        return;
                    }
                    // The title goes through escapeJs because it is placed inside single quotes in
                    // the script text; the three %d slots take the article's integer fields in the
                    // order listed.
                    articleHtmlController.updateArticleInfo(String.format("{ commentsCounts:[ { artId:'%s', count:%d, likes:%d, dislikes:%d } ] }", new Object[]{ArticleHtmlController.escapeJs(article.getDisplayTitle()), Integer.valueOf(article.pageOffset), Integer.valueOf(article.pageHeight), Integer.valueOf(article.pageIndex)}));
                }
            }
        }
    }

    public CommentCountsTask(ArticleHtmlController host, List articles) {
        this.host = host;
        this.articles = articles;
    }
}
