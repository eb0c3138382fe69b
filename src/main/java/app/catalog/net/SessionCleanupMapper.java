/*
 * Pass-through mapper: it returns the incoming string unchanged. As a side effect it calls
 * fetchPageSets on the library item's issue layout, but only when that layout exists.
 */
package app.catalog.net;

import app.issue.download.LibraryItem;
import app.issue.layout.IssueLayout;
import io.reactivex.functions.Function;

public final class SessionCleanupMapper implements Function {
    public final LibraryItem host;

    public SessionCleanupMapper(LibraryItem host) {
        this.host = host;
    }

    @Override
    public final Object apply(Object o) {
        LibraryItem libItem = this.host;
        String str = (String) o;
        IssueLayout issueContent = libItem.issueContent;
        if (issueContent != null) {
            issueContent.fetchPageSets();
        }
        return str;
    }
}
