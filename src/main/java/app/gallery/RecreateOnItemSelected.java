/*
 * Menu action that flips the new-article-view preference and recreates the reader activity so the
 * other article view is built. Before recreating, it picks an article to hand over through the
 * static NewspaperView.handoffArticleId. That is the article open in the article view if it lies
 * on the current page, otherwise the first article area of the current page.
 */
package app.gallery;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.issue.download.LibraryItem;
import app.issue.layout.Article;
import app.issue.layout.IssuePage;
import app.settings2.AppSettings2;
import app.ui.menu.MenuItem2;
import app.ui.misc.ContextMenuPopup;

import java.util.List;


public final class RecreateOnItemSelected implements MenuItem2.ItemClickListener {
    public final NewspaperView owner;
    public final ContextMenuPopup itemModel;

    @Override
    public final void onItemClick(View view, MenuItem2 menuItem2, int i) {
        NewspaperView newspaperView = this.owner;
        newspaperView.dismissDialog(this.itemModel);
        AppSettings2 appSettings2 = newspaperView.libraryPrefs;
        // Stores the inverse of the current setting under "new_article_view".
        boolean z = true;
        if (appSettings2.isNewArticleView()) {
            z = false;
        }
        appSettings2.mainPrefs.edit().putBoolean("new_article_view", z).apply();
        Article article = newspaperView.articleView.getArticle();
        IssuePage issuePage = article != null ? article.frame : null;
        // An open article from a page other than the current one is dropped, so the handoff
        // matches the page on screen.
        if (issuePage == null || issuePage.pageNumber != newspaperView.issue.currentPageNumber) {
            article = null;
        }
        if (article == null) {
            LibraryItem libraryItem = newspaperView.issue;
            List<Article> list = libraryItem.issueContent.getPage(libraryItem.currentPageNumber).areas;
            // A page with a null or empty area list leaves nothing to hand off, and the activity
            // recreates without one.
            if (list != null && !list.isEmpty()) {
                article = list.get(0);
            }
        }
        if (article != null) {
            // The value handed over is the article's display title.
            NewspaperView.handoffArticleId = article.getDisplayTitle();
        }
        newspaperView.recreate();
    }

    public RecreateOnItemSelected(NewspaperView owner, ContextMenuPopup itemModel) {
        this.owner = owner;
        this.itemModel = itemModel;
    }
}
