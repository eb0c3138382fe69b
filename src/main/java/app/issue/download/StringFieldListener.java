package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

/**
 * Stores the end-text of its element as the parent cid of the item currently held; does nothing while
 * no item is held.
 */
public class StringFieldListener implements EndTextElementListener {

    public final Holder<LibraryItem> holder;

    public StringFieldListener(final MyLibraryCatalog libraryStore, final Holder<LibraryItem> holder) {
        this.holder = holder;
    }

    @Override
    public void end(String str) {
        final LibraryItem item = this.holder.value;

        if (item != null) {
            item.parentCid = str;
        }
    }
}
