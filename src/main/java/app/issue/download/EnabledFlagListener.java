package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

    /**
     * Sets twitterDisabled on the held item when the text is exactly "1"; does nothing without an
     * item.
     */
    public class EnabledFlagListener implements EndTextElementListener {
        public final Holder<LibraryItem> holder;

        public EnabledFlagListener(MyLibraryCatalog catalog, Holder<LibraryItem> holder) {
            this.holder = holder;
        }

        @Override
        public void end(String text) {
            if (holder.value != null)
                holder.value.twitterDisabled = "1".equals(text);
        }
    }
