/*
 * Itemless placeholder row that returns -3 as both id and span size, separating it from the plain
 * loading row.
 */
package app.toc.items;

public class PlaceholderRow extends LoadingRow {
    @Override // app.toc.items.LoadingRow, app.toc.items.ListItem
    public long getId() {
        return -3;
    }

    @Override // app.toc.items.LoadingRow, app.toc.items.ListItem
    public int getSpanSize() {
        return -3;
    }
}
