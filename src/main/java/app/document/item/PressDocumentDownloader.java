package app.document.item;

import app.dialog.TaskExecutor;
import app.issue.download.LibraryItemDownloader;

/**
 * Downloader of a library document: as for an issue, except that the PDF part is fetched by a
 * PdfFileSource (the document's "pdf" file in its base directory).
 */
public class PressDocumentDownloader extends LibraryItemDownloader {

    public PressDocumentDownloader(PressDocument item, TaskExecutor taskQueue) {
        super(item, taskQueue);
        // Same state bit, cacheability, priority and weight as the issue's PDF task.
        pdfTask = new PdfFileSource(this, 128, false, 1, 60);
    }
}
