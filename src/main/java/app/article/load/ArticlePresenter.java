/*
 * Holds the view and the current Article that the load callbacks in this package read and write,
 * and builds that article's body from editor blocks.
 */
package app.article.load;

import app.article.model.Article;
import app.article.model.ArticleModel;
import app.comments.tasks.PostPublisher;
import app.di.AppComponent2;
import app.di.AppContainer;
import j.a.a.a.p2.avatar.DisposableHolder;

import java.util.List;

public class ArticlePresenter extends DisposableHolder implements ArticleContract {

    public ArticleView view;
    public Article article;
    public PostPublisher repository;

    public ArticlePresenter(ArticleView view) {
        // The repository is taken once, from the app-wide container's graph, when the presenter is
        // constructed.
        this.repository = ((AppComponent2) AppContainer.getInstance().graph).tokenStore.get();
        this.view = view;
    }

    /**
     * Creates the article and its body only when missing, then replaces the title and paragraphs.
     * The list is stored by reference, so later changes to it show up in the article.
     */
    public final void setContent(ArticleModel.TitleBlock titleBlock, List<ArticleModel.ContentBlock> blocks) {
        if (article == null) {
            article = new Article();
        }
        if (article.getContent() == null) {
            article.setContent(new ArticleModel.ArticleBody());
        }
        article.getContent().setTitle(titleBlock);
        article.getContent().setParagraphs(blocks);
    }

}
