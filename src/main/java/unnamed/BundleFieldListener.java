package unnamed;

import android.sax.EndTextElementListener;

import app.catalog.subscription.BundleTask;

/**
 * SAX end-text handlers for the bundle purchase response: kind 0 (status) sets the task's name,
 * which is what the purchase result is judged by. Kinds 1-4 (full price, discount, adjusted price,
 * price) have no holder in the task and nothing reads them, so their text is not kept.
 */
public final class BundleFieldListener implements EndTextElementListener {
    public final int kind;
    public final BundleTask task;

    public BundleFieldListener(int kind, BundleTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String body) {
        switch (this.kind) {
            case 0:
                this.task.name = body;
                return;
            default:
                return;
        }
    }
}
