/*
 * Pairs a LibraryItem with one of two ItemStatus values, IS_OPENED or PDF_READY; both fields are
 * public and can be reassigned after construction.
 */
package app.subscription.events;

import app.issue.download.LibraryItem;

public class ItemStatusEvent {
    public LibraryItem item;
    public ItemStatus state;

    public enum ItemStatus {
        IS_OPENED,
        PDF_READY
    }

    public ItemStatusEvent(LibraryItem iLibraryItem, ItemStatus itemStatus) {
        this.item = iLibraryItem;
        this.state = itemStatus;
    }
}
