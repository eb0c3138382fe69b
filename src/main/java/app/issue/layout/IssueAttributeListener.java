/*
 * SAX start-element callback that reads the ID, title, language and version attributes and
 * attaches a new Issue to the layout's library item. It does this only when that item has no issue
 * info yet, so existing info is kept.
 */
package app.issue.layout;

import android.sax.StartElementListener;

import app.issue.download.LibraryItem;

import org.xml.sax.Attributes;

public class IssueAttributeListener implements StartElementListener {
    public final IssueLayout layout;

    public IssueAttributeListener(IssueLayout issue) {
        this.layout = issue;
    }

    @Override
    public void start(Attributes atts) {
        final String id = atts.getValue("ID");
        final String title = atts.getValue("title");
        final String language = atts.getValue("language");
        // A missing or non-numeric version throws NumberFormatException, which aborts the parse
        // even when the issue info already exists.
        final int version = Integer.parseInt(atts.getValue("version"));

        if (layout.issue.getIssueInfo() == null) {
            final LibraryItem libraryItem = layout.issue;
            final Issue issueInfo = new Issue(id, title);
            issueInfo.language = language;
            issueInfo.version = version;
            libraryItem.issueInfo = issueInfo;
        }
    }
}
