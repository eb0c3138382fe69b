/*
 * Declares a final class with no fields, used as the element type of a book's identifiers and its
 * family identifier.
 */
package app.books;

public final class BookIdentifier {

    public final int hashCode() {
        throw null;
    }
}
