/*
 * Itemless header row that returns -5 as both id and span size, separating it from the other
 * LoadingRow subclasses.
 */
package app.toc.items;

public final class GridItemHeader extends LoadingRow {
    @Override // app.toc.items.LoadingRow, app.toc.items.ListItem
    public long getId() {
        return -5;
    }

    @Override // app.toc.items.LoadingRow, app.toc.items.ListItem
    public int getSpanSize() {
        return -5;
    }
}
