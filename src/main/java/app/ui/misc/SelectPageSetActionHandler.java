/*
 * Menu action that dismisses the page-set context owner and opens the collection dialog with only
 * the page ids given to the constructor and the view's current pageSet. It ignores the issuePages
 * passed in. perform casts the view's callback to PageSetContextListener, so it requires that
 * type.
 */
package app.ui.misc;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import app.comments.IssuePages;
import app.issue.layout.Article;
import app.reading.article.PageSetContextListener;
import app.ui.menu.MenuAction;

import java.util.Set;

public class SelectPageSetActionHandler extends MenuAction {
    public final CreatePageSetContextView view;

    public SelectPageSetActionHandler(CreatePageSetContextView view, Article article, IssuePages issuePages, Set<Integer> pageIds) {
        super(null, issuePages, pageIds);
        this.view = view;
    }

    @Override
    public void perform() {
        CreatePageSetContextView view = this.view;
        PageSetContextListener listener = (PageSetContextListener) view.callback;
        IssuePages pageSet = view.pageSet;
        Set<Integer> pageIds = this.pageIds;
        // The owner is dismissed before the collection dialog is shown.
        listener.owner.dismiss();
        listener.owner.showCollectionDialog(null, pageIds, pageSet);
    }
}
