/*
 * Download task bound to a PressDocumentDownloader: its file is "pdf" inside the downloader item's
 * base directory, and starting it calls notifyChanged on that item.
 */
package app.document.item;

import app.issue.download.LibraryItem;
import app.issue.download.LibraryItemDownloader;

import java.io.File;
import java.util.Objects;

public class PdfFileSource extends LibraryItemDownloader.DownloadTask {
    public final PressDocumentDownloader outer;

    public PdfFileSource(PressDocumentDownloader downloader, int i, boolean z, int i2, int i3) {
        downloader.super(i, z, i2, i3);
        this.outer = downloader;
    }

    @Override
    public File getFile() {
        LibraryItem libraryItem = this.outer.item;
        // Throws NullPointerException when the downloader holds no item.
        Objects.requireNonNull(libraryItem);
        return new File(libraryItem.getBaseDir(true), "pdf");
    }

    @Override
    public void onStart() {
        this.outer.item.notifyChanged();
    }
}
