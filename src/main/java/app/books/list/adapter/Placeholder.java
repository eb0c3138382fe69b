/*
 * Declares an empty final class with no members.
 */
package app.books.list.adapter;

public final class Placeholder {
}
