/*
 * Pairs a library item with a selected flag; the constructor throws NullPointerException if the
 * item is null.
 */
package app.item;

import java.util.Objects;

import app.issue.download.LibraryItem;

public final class ItemFlagPair {

    public final LibraryItem item;
    public final boolean selected;

    public ItemFlagPair(LibraryItem item, boolean selected) {
        Objects.requireNonNull(item, "item");
        this.item = item;
        this.selected = selected;
    }
}
