/*
 * Sets the current LibraryItem's voteEnabled flag from the element text; unlike its sibling
 * listeners, a "1" here enables rather than disables.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueFlagRSetter implements EndTextElementListener {
    public final Holder target;

    public IssueFlagRSetter(MyLibraryCatalog outer, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        // A skipped element leaves null here; any text other than exact "1" turns voting off.
        if (target.value != null) {
            ((LibraryItem) target.value).voteEnabled = "1".equals(body);
        }
    }
}
