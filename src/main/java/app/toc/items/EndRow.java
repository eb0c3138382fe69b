/*
 * Marker row with no feed item, returning -4 as both id and span size, apart from the loading and
 * placeholder rows.
 */
package app.toc.items;

public class EndRow extends LoadingRow {
    @Override // app.toc.items.LoadingRow, app.toc.items.ListItem
    public long getId() {
        return -4;
    }

    @Override // app.toc.items.LoadingRow, app.toc.items.ListItem
    public int getSpanSize() {
        return -4;
    }
}
