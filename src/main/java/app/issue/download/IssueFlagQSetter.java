/*
 * Sets the current LibraryItem's copyArticleDisabled flag from the element text, for the item in
 * the shared Holder.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueFlagQSetter implements EndTextElementListener {
    public final Holder target;

    public IssueFlagQSetter(MyLibraryCatalog outer, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        // No item, no change; exact "1" sets the flag, and other values such as "true" clear it.
        if (target.value != null) {
            ((LibraryItem) target.value).copyArticleDisabled = "1".equals(body);
        }
    }
}
