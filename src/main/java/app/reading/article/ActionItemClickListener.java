/*
 * Menu item click handler that closes the article menu popup, then opens a copy-article dialog for
 * the stored article using the popup's context.
 */
package app.reading.article;

import android.view.View;

import app.collections.dialog.CopyArticleDialog;
import app.issue.layout.Article;
import app.ui.menu.MenuItem2;

public class ActionItemClickListener implements MenuItem2.ItemClickListener {
    public final ArticleMenuPopup flow;
    public final Article article;

    public ActionItemClickListener(ArticleMenuPopup articleMenuPopup, Article article) {
        this.flow = articleMenuPopup;
        this.article = article;
    }

    @Override
    public void onItemClick(View v, MenuItem2 item, int position) {
        this.flow.dismiss();
        this.flow.dismiss();
        new CopyArticleDialog(this.flow.context, this.article).show();
    }
}
