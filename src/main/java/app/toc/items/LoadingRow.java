/*
 * Placeholder row with a null feed item, so id and span size are overridden to the fixed -2
 * instead of reading the item; its view type is always 2.
 */
package app.toc.items;

public class LoadingRow extends ListItem {
    public LoadingRow() {
        super(null);
    }

    @Override // app.toc.items.ListItem
    public long getId() {
        return -2;
    }

    @Override // app.toc.items.ListItem
    public int getSpanSize() {
        return -2;
    }

    @Override // app.toc.items.ListItem
    public int getViewType() {
        return 2;
    }
}
