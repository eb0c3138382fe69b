/*
 * Holds two int arrays: a two-entry styleable attribute array and an empty one.
 */
package app.masthead;

public final class MastheadStyleables {
    public static final int[] MastheadTextView = {2130969116, 2130969588};
    public static final int[] emptyIds = new int[0];
}
