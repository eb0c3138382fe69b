/*
 * Empty interface with no methods; ArticlePresenter implements it.
 */
package app.article.load;

public interface ArticleContract {
}
