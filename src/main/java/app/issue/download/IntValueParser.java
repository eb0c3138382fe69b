/*
 * Parses the element text as a decimal int into the Holder; text such as " 5" or an empty string
 * throws NumberFormatException.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public final class IntValueParser implements EndTextElementListener {
    public final Holder target;

    public IntValueParser(Holder target) {
        this.target = target;
    }

    @Override public final void end(String body) {
        this.target.value = Integer.parseInt(body);
    }
}
