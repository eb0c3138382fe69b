/*
 * Holds a page number and a layout rectangle that is assigned after construction.
 */
package app.issue.layout;

public class PageLayoutRef {
    public final int page;
    public PageRect layout;

    public PageLayoutRef(Article article, int page) {
        this.page = page;
    }
}
