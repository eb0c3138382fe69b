package app.issue.opener;

import app.issue.download.LibraryItem;

/**
 * A My Library entry as a list item or reader shows it: the downloaded item it stands for.
 */
public class MyLibraryGroup {
    public final LibraryItem item;

    public MyLibraryGroup(LibraryItem item) {
        this.item = item;
    }
}
