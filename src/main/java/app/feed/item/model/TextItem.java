/*
 * Feed row of plain text with an int type, always view type 1. The one-argument constructor leaves
 * type at 0.
 */
package app.feed.item.model;

public class TextItem implements FeedItem {
    public int type;
    public String text;

    public TextItem(String text) {
        this.text = text;
    }

    public TextItem(int type, String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public long getItemId() {
        // hashCode is not overridden here, so the id comes from the object's identity.
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
