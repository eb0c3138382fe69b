package app.feed.listeners;

import app.toc.items.ListItem;

/**
 * Singleton function that maps a ListItem to its wrapped item.
 */
public final class ExtractBlockFunction extends c1.v.c.m implements c1.v.b.l {
    public static final ExtractBlockFunction instance = new ExtractBlockFunction();

    @Override
    public Object g(Object object) {
        // The input must be a ListItem; any other type throws ClassCastException.
        ListItem listItem = (ListItem) object;
        c1.v.c.k.d(listItem, "it");
        return listItem.item;
    }

    public ExtractBlockFunction() {
        super(1);
    }
}
