/*
 * Rx Action with the same body as ReaderCloseAction: running it closes the held library item's
 * reader, and it skips the call when the item is null.
 */
package app.catalog.net;

import app.issue.download.LibraryItem;
import io.reactivex.functions.Action;

public final class ReaderDisposeAction implements Action {
    public final LibraryItem libraryItem;

    public ReaderDisposeAction(LibraryItem libraryItem) {
        this.libraryItem = libraryItem;
    }

    @Override
    public final void run() {
        LibraryItem libraryItem = this.libraryItem;
        if (libraryItem != null) {
            libraryItem.reader.close();
        }
    }
}
