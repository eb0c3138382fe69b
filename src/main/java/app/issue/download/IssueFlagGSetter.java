/*
 * Writes a disabled flag of the current LibraryItem in the shared Holder from the element text
 * when the element ends.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueFlagGSetter implements EndTextElementListener {
    public final Holder target;

    public IssueFlagGSetter(MyLibraryCatalog outer, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        // Elements whose item was not created are ignored; the text must be exactly "1" to set the
        // flag.
        if (target.value != null) {
            ((LibraryItem) target.value).evernoteDisabled = "1".equals(body);
        }
    }
}
