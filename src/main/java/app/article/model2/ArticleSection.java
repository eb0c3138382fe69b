/*
 * Titled group of articles that copies the given list into its own ArrayList, so later changes to
 * the caller's list are not seen.
 */
package app.article.model2;

import java.util.ArrayList;
import java.util.List;

public final class ArticleSection
{
    public final String title;
    public final List<Article> articles;
    
    public ArticleSection(final String title, final List<Article> c) {
        super();
        this.articles = new ArrayList<Article>();
        this.title = title;
        this.articles.addAll(c);
    }
}
