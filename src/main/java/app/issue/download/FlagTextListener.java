/*
 * SAX end-text callback that sets flagged on the LibraryItem in the shared holder, true only for
 * the text "1". An empty holder is skipped.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class FlagTextListener implements EndTextElementListener {
    public final Holder article;

    public FlagTextListener(MyLibraryCatalog myLibraryCatalog, Holder holder) {
        this.article = holder;
    }

    @Override
    public void end(String str) {
        Object model = article.value;
        if (model != null) {
            ((LibraryItem) model).flagged = "1".equals(str);
        }
    }
}
