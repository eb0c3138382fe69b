/*
 * Sets the QueuedIssue's description to the element text with all whitespace removed, inner spaces
 * too: "a b\n" becomes "ab".
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public class IssueDescriptionSetter implements EndTextElementListener {
    public final QueuedIssue target;

    public IssueDescriptionSetter(QueuedIssue target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        target.description = body.replaceAll("\\s", "");
    }
}
