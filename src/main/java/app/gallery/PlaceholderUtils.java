/*
 * Empty final class that declares no members.
 */
package app.gallery;

public final class PlaceholderUtils {}
