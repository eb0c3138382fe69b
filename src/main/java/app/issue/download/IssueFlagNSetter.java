/*
 * Copies the ended element's text into a disabled flag of the LibraryItem currently held in the
 * shared Holder.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueFlagNSetter implements EndTextElementListener {
    public final Holder target;

    public IssueFlagNSetter(MyLibraryCatalog outer, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        // A null holder value means the element is skipped; any text other than "1" clears the
        // flag.
        if (target.value != null) {
            ((LibraryItem) target.value).instapaperDisabled = "1".equals(body);
        }
    }
}
