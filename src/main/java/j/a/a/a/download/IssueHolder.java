/*
 * Mutable wrapper around one LibraryItem, the input AutoDownloadNotifier consumes.
 */
package j.a.a.a.download;

import app.issue.download.LibraryItem;

public class IssueHolder {
    public LibraryItem issue;

    public IssueHolder(LibraryItem libraryItem) {
        this.issue = libraryItem;
    }
}
