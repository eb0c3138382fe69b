/*
 * Re-taps a cached library item if it still shows the given issue. It reads the weakly held item
 * actions from a cache entry and gets their group item. It calls onItemTap only when that group's
 * library item key equals issueId.
 */
package app.issue.opener;

import app.issue.download.LibraryItem;
import app.library.thumbnail.LibraryItemActions;

public class ClearStaleEntryRunnable implements Runnable {

    public final LibraryController.ControllerCache.CachedEntry entry;
    public final long issueId;

    public ClearStaleEntryRunnable(LibraryController.ControllerCache.CachedEntry entry, long issueId) {
        this.entry = entry;
        this.issueId = issueId;
    }

    @Override
    public void run() {
        // The reference is weak, so get() yields null once the actions are collected, and then
        // nothing happens.
        final LibraryItemActions item = entry.reference.get();
        MyLibraryGroup groupItem;
        if (item != null) {
            groupItem = item.getMyLibraryGroupItem();
        } else {
            groupItem = null;
        }
        boolean matched = false;
        if (groupItem != null) {
            LibraryItem libraryItem = groupItem.item;
            if (libraryItem != null && libraryItem.issueKey == issueId) {
                matched = true;
            }
        }
        if (matched) {
            item.onItemTap();
        }
    }
}
