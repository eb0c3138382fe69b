/*
 * Holds a numeric item id together with a title string.
 */
package app.state.model;

public class KeyTitlePair {
    public long itemId;
    public String title;

    public KeyTitlePair(long itemId, String title) {
        this.itemId = itemId;
        this.title = title;
    }
}
