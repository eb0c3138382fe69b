/*
 * Sets the QueuedIssue's flagged field from the element text: exactly "1" gives true, anything
 * else, "true" included, false.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public class IssueFlagUSetter implements EndTextElementListener {
    public final QueuedIssue target;

    public IssueFlagUSetter(QueuedIssue target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        target.flagged = "1".equals(body);
    }
}
