/*
 * Menu action that closes the article popup and then hands the stored article to the popup's
 * listener through onArticleSelected, in that order.
 */
package app.reading.article;

import android.view.View;

import app.issue.layout.Article;
import app.ui.menu.MenuItem2;

public class ArticleDialogListener implements MenuItem2.ItemClickListener {
    public final ArticleMenuPopup dialog;
    public final Article article;

    public ArticleDialogListener(ArticleMenuPopup dialog, Article article) {
        this.dialog = dialog;
        this.article = article;
    }

    @Override
    public void onItemClick(View view, MenuItem2 menuItem, int pos) {
        dialog.dismiss();
        dialog.listener.onArticleSelected(article);
    }
}
