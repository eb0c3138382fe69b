/*
 * Sets a disabled flag on the current LibraryItem in the shared Holder when its element's text
 * ends.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueFlagOSetter implements EndTextElementListener {
    public final Holder target;

    public IssueFlagOSetter(MyLibraryCatalog outer, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        // Only runs for a kept item; exact "1" means true, and everything else, empty text
        // included, means false.
        if (target.value != null) {
            ((LibraryItem) target.value).onenoteDisabled = "1".equals(body);
        }
    }
}
