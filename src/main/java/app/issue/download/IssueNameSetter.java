/*
 * Sets the QueuedIssue's parentName to the element text as is; each new element end replaces the
 * earlier value.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public class IssueNameSetter implements EndTextElementListener {
    public final QueuedIssue target;

    public IssueNameSetter(QueuedIssue target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        target.parentName = body;
    }
}
