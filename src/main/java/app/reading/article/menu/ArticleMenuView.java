/*
 * Contract for an article menu view. Its owner attaches it to a view, passes in activity results
 * and requests such as opening the reader, a page selector or an article, and registers an
 * ArticleMenuListener for its events. getMenuConfig returns its ActionsConfig.
 */
package app.reading.article.menu;

import android.content.Intent;
import android.view.View;

import app.comments.IssuePages;
import app.issue.layout.Article;

public interface ArticleMenuView {
    void attachMenu(View view);

    void destroy();

    void dismiss();

    void finish();

    ActionsConfig getMenuConfig();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void openReader(int first, int second, String text, int third, boolean firstOption, boolean secondOption, boolean thirdOption);

    void setMenuListener(ArticleMenuListener articleMenuListener);

    void showArticleWithTitle(Article article, String title);

    void showMessage(String message);

    void showPageSelector(Article article, IssuePages issuePages, int first, int second, String text, int third);
}
