/*
 * Menu item listener that dismisses the article menu popup and then passes the stored article to
 * the listener's onArticleAction. The MenuItem2 parameter shadows the field name, so this.item is
 * the article.
 */
package app.reading.article;

import android.view.View;

import app.issue.layout.Article;
import app.ui.menu.MenuItem2;

public class PageActionListenerH implements MenuItem2.ItemClickListener {
    public final Article item;
    public final ArticleMenuPopup sheet;

    public PageActionListenerH(ArticleMenuPopup sheet, Article item) {
        this.sheet = sheet;
        this.item = item;
    }

    @Override // app.ui.menu.MenuItem2.ItemClickListener
    public void onItemClick(View view, MenuItem2 item, int id) {
        this.sheet.dismiss();
        this.sheet.listener.onArticleAction(this.item);
    }
}
