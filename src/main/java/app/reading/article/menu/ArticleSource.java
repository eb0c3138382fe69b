/*
 * Names where an article comes from, either a library issue or a URL. Each one-argument
 * constructor sets one and leaves the other null, and the no-argument constructor leaves both
 * null.
 */
package app.reading.article.menu;

import app.issue.download.LibraryItem;

public class ArticleSource {
    public LibraryItem issue;
    public String url;

    public ArticleSource() {
    }

    public ArticleSource(LibraryItem libraryItem) {
        this.issue = libraryItem;
    }

    public ArticleSource(String str) {
        this.url = str;
    }
}
