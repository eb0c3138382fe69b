/*
 * Mutable holder that pairs a text string with an enabled flag.
 */
package app.catalog.net;

public class TextFlagPair  {
    public boolean enabled;
    public String text;
}
