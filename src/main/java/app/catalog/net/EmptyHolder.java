/*
 * A final class with no fields or methods.
 */
package app.catalog.net;

public final class EmptyHolder {
}
