/*
 * Stores the element text as the QueuedIssue's languageCode after removing every whitespace
 * character, so "en US" becomes "enUS".
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public class IssueCodeSetter implements EndTextElementListener {
    public final QueuedIssue target;

    public IssueCodeSetter(QueuedIssue target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        target.languageCode = body.replaceAll("\\s", "");
    }
}
