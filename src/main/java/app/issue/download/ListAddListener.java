package app.issue.download;

import android.sax.EndTextElementListener;

/**
 * Appends every element's text, empty strings and duplicates included, to the PDF task's URLs.
 */
public final class ListAddListener implements EndTextElementListener {

    public final LibraryItemDownloader parseState;

    public ListAddListener(final LibraryItemDownloader state) {
        this.parseState = state;
    }

    @Override
    public final void end(final String body) {
        this.parseState.pdfTask.urls.add(body);
    }
}
