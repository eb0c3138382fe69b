/*
 * Holds one text value, used for a book's publisher, product forms, editions and contributor
 * roles.
 */
package app.books;

public final class BookDetail {

    public String text;

    public final int hashCode() {
        throw null;
    }
}
