/*
 * Holds the library item whose pages and current page number SectionLoader reads when building
 * sections.
 */
package app.toc.sections;

import app.issue.download.LibraryItem;

public final class TocItem {
    public final LibraryItem item;

    public TocItem(LibraryItem libraryItem) {
        this.item = libraryItem;
    }
}
