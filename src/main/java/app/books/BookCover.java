/*
 * Holds the cover path that Book.getPreviewUrl appends to the configured prefix.
 */
package app.books;

public final class BookCover {

    public String url;

    public final int hashCode() {
        throw null;
    }
}
