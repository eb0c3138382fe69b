/*
 * Puts the ended element's raw text into the shared Holder, replacing whatever value, of any type,
 * it held before.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public final class StringValueSetter implements EndTextElementListener {
    public final Holder target;

    public StringValueSetter(Holder target) {
        this.target = target;
    }

    @Override
    public final void end(String body) {
        this.target.value = body;
    }
}
