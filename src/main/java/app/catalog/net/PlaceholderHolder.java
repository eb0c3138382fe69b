/*
 * A final class with no members; only the implicit constructor exists.
 */
package app.catalog.net;

public final class PlaceholderHolder {
}
