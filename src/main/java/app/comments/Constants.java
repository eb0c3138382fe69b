/*
 * Declares no members and cannot be subclassed.
 */
package app.comments;

public final class Constants {
}
