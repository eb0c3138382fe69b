/*
 * Stores the element text as the QueuedIssue's enableSmart flag via Boolean.parseBoolean, so
 * "TRUE" counts and null gives false.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public class BooleanValueSetter implements EndTextElementListener {
    public final QueuedIssue target;

    public BooleanValueSetter(QueuedIssue target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        target.enableSmart = Boolean.parseBoolean(body);
    }
}
