/*
 * Sets the current LibraryItem's translationDisabled flag from the ended element's text, using the
 * item in the shared Holder.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueFlagPSetter implements EndTextElementListener {
    public final Holder target;

    public IssueFlagPSetter(MyLibraryCatalog outer, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        // Skipped when no item is current; exactly "1" sets the flag, any other text clears it.
        if (target.value != null) {
            ((LibraryItem) target.value).translationDisabled = "1".equals(body);
        }
    }
}
