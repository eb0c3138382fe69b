/*
 * Holds the single url string of a book's content or preview.
 */
package app.books;

public final class BookContent {

    public String url;

    public final int hashCode() {
        throw null;
    }
}
