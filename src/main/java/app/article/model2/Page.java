/*
 * Holds the start and end article values given for a page; both are final.
 */
package app.article.model2;

public final class Page
{
    public final int startArticle;
    public final int endArticle;
    
    public Page(final String s, final String s2, final int startArticle, final int endArticle) {
        super();
        this.startArticle = startArticle;
        this.endArticle = endArticle;
    }
}
