/*
 * A final class with no fields or methods.
 */
package app.item;

public final class EmptyPlaceholder {
}
