/*
 * Declares a final class with no fields, carried as the meta part of a paged book result.
 */
package app.books;

public final class BookMeta {

    public final int hashCode() {
        throw null;
    }
}
