package app.item;

import c1.v.c.k;

import app.issue.download.LibraryItem;

/**
 * Immutable pairing of a non-null library item with a selection flag.
 */
public final class ItemFlagPair {

    public final LibraryItem item;
    public final boolean selected;

    public ItemFlagPair(LibraryItem item, boolean selected) {
        k.e(item, "item");
        this.item = item;
        this.selected = selected;
    }
}
