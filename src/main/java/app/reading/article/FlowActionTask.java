/*
 * Menu action that, when executed, closes the article popup and then passes itself, with the
 * article, pages and set kept by MenuAction, to the popup's save handler.
 */
package app.reading.article;

import app.comments.IssuePages;
import app.issue.layout.Article;
import app.ui.menu.MenuAction;

import java.util.Set;

public class FlowActionTask extends MenuAction {
    public final ArticleMenuPopup flow;

    public FlowActionTask(ArticleMenuPopup flow, Article article, IssuePages contributorsResponse, Set set) {
        super(article, contributorsResponse, set);
        this.flow = flow;
    }

    @Override
    public void execute() {
        flow.dismiss();
        flow.handleSaveRequest(this);
    }
}
