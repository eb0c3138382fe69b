/*
 * Holds one chunk of a split pdf (its inclusive first and last page, the path parts, the pending
 * download and its progress percent) and finds the chunk's local file by its bounds, so pages 1 to
 * 8 live in "pdf_1-8" in the item's base directory.
 */
package app.pageslider.filter;

import app.issue.download.LibraryItem;
import j.a.a.a.download.Download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A page range of a chunked pdf and the state of its download.
 */

public class PageRange {
    public int firstPage;
    public int lastPage;
    public List<String> pathParts;
    public Download downloadTask;
    public int progress;

    public PageRange() {
        pathParts = new ArrayList<>(6);
    }

    public File getFile(LibraryItem source) {
        return new File(source.getBaseDir(true), toString());
    }

    /**
     * This string doubles as the chunk's file name in getFile, so changing the format strands
     * chunks already saved.
     */
    @Override
    public String toString() {
        return String.format("pdf_%s-%s", firstPage, lastPage);
    }
}
