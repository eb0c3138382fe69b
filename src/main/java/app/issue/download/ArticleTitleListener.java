/*
 * SAX end-text callback that appends each element's text to the pathParts list of the PageRange in
 * the shared holder; the holder must already hold a PageRange.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;
import app.pageslider.filter.PageRange;

public final class ArticleTitleListener implements EndTextElementListener {

    public final Holder holder;

    public ArticleTitleListener(Holder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        Object obj = holder.value;
        ((PageRange) obj).pathParts.add(str);
    }
}
