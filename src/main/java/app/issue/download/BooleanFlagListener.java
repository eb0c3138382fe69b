package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

/**
 * Sets diggitDisabled only when the element text is exactly "1"; any other text, including empty, clears
 * it.
 */
public class BooleanFlagListener implements EndTextElementListener {

    public final Holder<LibraryItem> holder;

    public BooleanFlagListener(final MyLibraryCatalog libraryStore, final Holder<LibraryItem> holder) {
        this.holder = holder;
    }

    @Override
    public void end(String str) {
        final LibraryItem item = this.holder.value;

        if (item != null) {
            item.diggitDisabled = "1".equals(str);
        }
    }
}
