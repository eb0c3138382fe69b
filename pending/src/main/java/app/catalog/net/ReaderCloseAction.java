/*
 * Rx Action that, when run, closes the reader of the library item passed at construction. If that
 * item is null, run does nothing.
 */
package app.catalog.net;

import app.issue.download.LibraryItem;
import io.reactivex.functions.Action;

public final class ReaderCloseAction implements Action {
    public final LibraryItem libraryItem;

    public ReaderCloseAction(LibraryItem libraryItem) {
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
