/*
 * Stores the text of each element it is attached to in the Holder's value, so the last such
 * element's text wins; ImageUrls uses it to capture the images-url text.
 */
package app.catalog.net;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public final class NewspaperNameListener implements EndTextElementListener {
    public NewspaperNameListener(Holder holder) {
        this.target = holder;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        this.target.value = str;
    }

    public final Holder target;
}
