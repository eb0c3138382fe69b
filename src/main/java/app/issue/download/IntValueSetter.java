/*
 * Replaces the Holder's value with the element text parsed by Integer.parseInt; non-numeric or
 * null text throws.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public final class IntValueSetter implements EndTextElementListener {
    public final Holder target;

    public IntValueSetter(Holder target) {
        this.target = target;
    }

    @Override public final void end(String body) {
        this.target.value = Integer.parseInt(body);
    }
}
