/*
 * Menu item listener that dismisses the article menu popup and then passes the stored article and
 * the popup's anchor view to onArticleViewAttached. The anchor is read from the popup when the
 * click happens.
 */
package app.reading.article;

import android.view.View;

import app.issue.layout.Article;
import app.ui.menu.MenuItem2;

public class PageActionListenerM implements MenuItem2.ItemClickListener {
    public final Article item;
    public final ArticleMenuPopup sheet;

    public PageActionListenerM(ArticleMenuPopup sheet, Article item) {
        this.sheet = sheet;
        this.item = item;
    }

    @Override // app.ui.menu.MenuItem2.ItemClickListener
    public void onItemClick(View view, MenuItem2 item, int id) {
        this.sheet.dismiss();
        this.sheet.listener.onArticleViewAttached(this.item, this.sheet.anchorView);
    }
}
