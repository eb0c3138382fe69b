/*
 * Sets the QueuedIssue's activated flag when an element ends; only the exact, case-sensitive text
 * "true" yields true.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public class ActivationTextSetter implements EndTextElementListener {
    public final QueuedIssue target;

    public ActivationTextSetter(QueuedIssue target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        target.activated = "true".equals(body);
    }
}
