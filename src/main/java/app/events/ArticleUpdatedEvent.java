package app.events;

import app.issue.layout.Article;

/**
 * Posted on the RxBus when an article's state changed, so screens that list it refresh its row.
 */
public class ArticleUpdatedEvent {
    public final Article article;

    public ArticleUpdatedEvent(Article article) {
        this.article = article;
    }
}
