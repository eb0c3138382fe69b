/*
 * Menu action that dismisses the popup and then tells the popup's listener that the page changed,
 * in that order.
 */
package app.reading.article;

import android.view.View;

import app.ui.menu.MenuItem2;

public final class DialogDismissAction implements MenuItem2.ItemClickListener {
    public final ArticleMenuPopup popup;

    public DialogDismissAction(ArticleMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onItemClick(View view, MenuItem2 menuItem, int pos) {
        popup.dismiss();
        popup.listener.onPageChanged();
    }
}
