/*
 * Menu action that closes the article menu popup and then opens its collection dialog. The dialog
 * receives the article, page ids and issue pages held by the MenuAction base.
 */
package app.reading.article;

import java.util.Set;

import app.comments.IssuePages;
import app.issue.layout.Article;
import app.ui.menu.MenuAction;

public class PageActionTask extends MenuAction {
    public final ArticleMenuPopup sheet;

    public PageActionTask(ArticleMenuPopup sheet, Article article, IssuePages pages, Set<Integer> set) {
        super(article, pages, set);
        this.sheet = sheet;
    }

    @Override
    public void execute() {
        this.sheet.dismiss();
        this.sheet.showCollectionDialog(this.article, this.pageIds, this.issuePages);
    }
}
