/*
 * Menu action that dismisses the page-set context owner and opens its collection dialog with every
 * page in issuePages. The article and pageIds constructor arguments are not stored. perform casts
 * the view's callback to PageSetContextListener, so it requires that type.
 */
package app.ui.misc;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import app.comments.IssuePages;
import app.issue.layout.Article;
import app.reading.article.PageSetContextListener;
import app.ui.menu.MenuAction;

import java.util.Set;

public class CopyPageSetActionHandler extends MenuAction {
    public final CreatePageSetContextView view;

    public CopyPageSetActionHandler(CreatePageSetContextView view, Article article, IssuePages issuePages, Set<Integer> pageIds) {
        // Page ids are passed as null, so perform uses issuePages.pages instead.
        super(null, issuePages, null);
        this.view = view;
    }

    @Override
    public void perform() {
        PageSetContextListener listener = (PageSetContextListener) view.callback;
        IssuePages issuePages = this.issuePages;
        // The owner is dismissed before the collection dialog is shown.
        listener.owner.dismiss();
        listener.owner.showCollectionDialog(null, issuePages.pages, issuePages);
    }
}
