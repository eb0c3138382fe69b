/*
 * Handles a click on an article menu item by closing the popup and then opening the font size
 * sheet with the popup's context.
 */
package app.reading.article;

import android.view.View;

import app.collections.dialog.FontSizeSheet;
import app.ui.menu.MenuItem2;

public class ArticleMenuItemListener implements MenuItem2.ItemClickListener {
    public final ArticleMenuPopup popup;

    @Override // app.ui.menu.MenuItem2.ItemClickListener
    public void onItemClick(View view, MenuItem2 menuItem, int i) {
        this.popup.dismiss();
        new FontSizeSheet(this.popup.context).show();
    }

    public ArticleMenuItemListener(ArticleMenuPopup articleMenuPopup) {
        this.popup = articleMenuPopup;
    }
}
