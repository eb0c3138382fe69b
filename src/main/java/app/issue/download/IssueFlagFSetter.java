/*
 * Sets one of the LibraryItem's disabled flags from the ended element's text, for the item in the
 * shared Holder.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueFlagFSetter implements EndTextElementListener {
    public final Holder target;

    public IssueFlagFSetter(MyLibraryCatalog outer, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        // Nothing happens without a current item; "1" gives true, while "true" or "01" gives
        // false.
        if (target.value != null) {
            ((LibraryItem) target.value).wordpressDisabled = "1".equals(body);
        }
    }
}
