/*
 * A Runnable that points a PagesView at one library item: it installs a DocumentPagesAdapter built
 * from the item, then sets reversed page order from the item's right-to-left flag. Both values are
 * captured at construction, so the work can run later.
 */
package app.ui.misc;

import com.evsanor.pressreader.android.view.PagesView;

import app.issue.download.LibraryItem;

public final class PagesAdapterSetter implements Runnable {
    public final PagesView pagesView;
    public final LibraryItem libraryItem;

    public PagesAdapterSetter(PagesView pagesView, LibraryItem libraryItem) {
        this.pagesView = pagesView;
        this.libraryItem = libraryItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PagesView pagesView = this.pagesView;
        LibraryItem libraryItem = this.libraryItem;
        pagesView.setAdapter(pagesView.new DocumentPagesAdapter(libraryItem));
        pagesView.setReversed(libraryItem.rightToLeft);
    }
}
