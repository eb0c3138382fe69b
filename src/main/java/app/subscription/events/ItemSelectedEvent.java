/*
 * Immutable wrapper carrying one LibraryItem, stored in a final field at construction.
 */
package app.subscription.events;

import app.issue.download.LibraryItem;

public final class ItemSelectedEvent {
    public final LibraryItem item;

    public ItemSelectedEvent(LibraryItem iLibraryItem) {
        this.item = iLibraryItem;
    }
}
