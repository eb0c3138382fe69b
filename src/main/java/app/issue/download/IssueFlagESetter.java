/*
 * Sets a disabled flag on the LibraryItem held in the shared Holder from the text of the ended
 * element.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueFlagESetter implements EndTextElementListener {
    public final Holder target;

    public IssueFlagESetter(MyLibraryCatalog outer, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        // A skipped element leaves null here; only exact "1" sets the flag, and any other text
        // clears it.
        if (target.value != null) {
            ((LibraryItem) target.value).livejournalDisabled = "1".equals(body);
        }
    }
}
