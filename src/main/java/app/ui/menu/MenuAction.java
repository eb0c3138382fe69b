package app.ui.menu;

import java.util.Set;

import app.comments.IssuePages;
import app.issue.layout.Article;

/**
 * What a menu item does when clicked, with the article, the page set and the selected page ids
 * it acts on. The adapter calls execute(), which runs perform().
 */
public abstract class MenuAction {
    public Article article;
    public IssuePages issuePages;
    public Set<Integer> pageIds;

    public MenuAction(Article article, IssuePages issuePages, Set<Integer> pageIds) {
        this.article = article;
        this.issuePages = issuePages;
        this.pageIds = pageIds;
    }

    public void execute() {
        perform();
    }

    public void perform() {
    }
}
