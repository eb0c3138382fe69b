/*
 * Declares an empty final class with no fields or methods.
 */
package app.masthead;

public final class MastheadDefaults {
}
