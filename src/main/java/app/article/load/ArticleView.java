/*
 * Empty interface typing ArticlePresenter.view; the load callbacks cast that view to
 * CreatePostFragment.
 */
package app.article.load;

public interface ArticleView {
}
