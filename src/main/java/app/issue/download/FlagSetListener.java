package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

/**
 * Sets deliciousDisabled only when the element text is exactly "1"; any other text clears it, and nothing
 * happens without a held item.
 */
public class FlagSetListener implements EndTextElementListener {

    public final Holder<LibraryItem> holder;

    public FlagSetListener(final MyLibraryCatalog libraryStore,
                           final Holder<LibraryItem> holder) {
        this.holder = holder;
    }

    @Override
    public void end(String str) {
        final LibraryItem item = this.holder.value;

        if (item != null) {
            item.deliciousDisabled = "1".equals(str);
        }
    }
}
