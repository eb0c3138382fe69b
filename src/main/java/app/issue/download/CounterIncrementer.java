/*
 * Adds one to the Integer in the shared Holder each time the element ends; the element text itself
 * is ignored.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class CounterIncrementer implements EndTextElementListener {
    public final Holder target;

    public CounterIncrementer(QueuedIssue issue, Holder counter) {
        this.target = counter;
    }

    @Override
    public void end(String body) {
        target.value = (Integer) target.value + 1;
    }
}
