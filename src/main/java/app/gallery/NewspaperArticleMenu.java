/*
 * Article menu listener bound to one newspaper view, article and page number, forwarding menu
 * events to that view. Opening the menu pauses the reading map and turns off the current-article
 * highlight. It also hides the chrome when single-tap zoom is on and removes the touch anchor.
 * Closing the menu builds an issue bundle and pushes a simple controller for the issue. Attaching
 * an article view either binds the article into a native smart flow or, for any other view, shows
 * a language picker that hands the chosen language to SimpleArticleDialogLauncher. Dismissal
 * resubscribes the view to articles.
 */
package app.gallery;

import android.os.Bundle;
import android.view.View;

import app.catalog2.Issue;
import app.issue.layout.Article;
import app.opinion.ui.Opinion;
import app.reading.article.menu.ArticleMenuListener;
import app.reading.article.menu.ArticleViewContract;
import app.articles.webbridge.ArticleHtmlController;
import app.collections.dialog.LanguagePicker;
import app.search.SearchQuery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;

public class NewspaperArticleMenu extends ArticleMenuListener {
    public final NewspaperView view;
    public final Article article;
    /**
     * Page number that goes into the bundle only when article is null.
     */
    public final int page;

    public NewspaperArticleMenu(NewspaperView newspaperView, Article article, int i) {
        super();
        this.view = newspaperView;
        this.article = article;
        this.page = i;
    }

    @Override
    public void onLinkClicked(String str, String str2) {
        NewspaperView.setArticleBookmark(this.view, str, str2, true);
    }

    @Override
    public void onMenuOpened() {
        this.view.libraryReadingMap.pause();
        this.view.renderView.setHighlightCurrentArticle(false, this.article);
        NewspaperView newspaperView = this.view;
        if (newspaperView.libraryPrefs.singleTapZoom) {
            newspaperView.setChromeVisible(false);
        }
        NewspaperView newspaperView2 = this.view;
        View anchor = newspaperView2.touchAnchor;
        // Clearing the field after removal makes later menu openings skip this step.
        if (anchor != null) {
            newspaperView2.windowContainer.removeView(anchor);
            this.view.touchAnchor = null;
        }
    }

    @Override
    public void onMenuClosed() {
        NewspaperView newspaperView = this.view;
        Bundle bundle = newspaperView.libraryNavigator.createIssueBundle(newspaperView.issue.getTitle(), this.view.issue.getCid(), this.view.issue.getDateString(), this.view.issue.getServiceName(), true);
        Article article = this.article;
        // An article takes priority: its primary title is stored as issue_article_id; otherwise
        // the page is stored as issue_page, never both.
        if (article != null) {
            bundle.putString("issue_article_id", article.getPrimaryTitle());
        } else {
            bundle.putInt("issue_page", this.page);
        }
        this.view.setImmersiveMode(true);
        NewspaperView newspaperView2 = this.view;
        // The issue view is logged just before the controller is pushed.
        newspaperView2.newsAnalytics.logIssueView(newspaperView2.issue);
        NewspaperView newspaperView3 = this.view;
        newspaperView3.libraryNavigator.pushSimpleController(newspaperView3.viewController, bundle, 3);
    }

    @Override
    public void onArticleSelected(Article article) {
        this.view.openArticle(article);
    }

    @Override
    public void onSectionChanged(String str, int i) {
        this.view.updateCommentCount(str, i, false);
    }

    @Override
    public void onArticleShared(Article article) {
        this.view.selectArticle(article);
    }

    @Override
    public void onSearchResult(Opinion opinion) {
        ArticleViewContract articleViewContract = this.view.articleView;
        // With no article view, the search result is dropped.
        if (articleViewContract != null) {
            articleViewContract.bindSearchResult(opinion);
        }
    }

    @Override
    public void onArticleViewAttached(Article article, View anchor) {
        NewspaperView newspaperView = this.view;
        newspaperView.dismissDialog(newspaperView.actionMenu);
        ArticleViewContract articleViewContract = newspaperView.articleView;
        // The smart flow first binds the article, then attaches it to the anchor view.
        if (articleViewContract instanceof NativeSmartFlow) {
            articleViewContract.bindArticle(article);
            newspaperView.articleView.attachToView(article, anchor);
        } else {
            // The picker uses the content container's context; its listener opens the article in a
            // standalone dialog once a language is picked.
            LanguagePicker languagePicker = new LanguagePicker(newspaperView.contentContainer.getContext(), null);
            languagePicker.currentDocument = article;
            languagePicker.readingMode = ArticleHtmlController.ViewMode.SmartFlow;
            languagePicker.sourceDocument = newspaperView.issue;
            languagePicker.listener = new SimpleArticleDialogLauncher(newspaperView, article);
            languagePicker.showLanguagePicker();
        }
    }

    @Override
    public void onOptionsChanged(SearchQuery searchQuery) {
        this.view.articleView.handleMenuEvent(searchQuery);
        NewspaperView newspaperView = this.view;
        // Auto-hide is switched off before the chrome is shown, so the chrome appears with
        // auto-hide disabled.
        newspaperView.autoHideEnabled = false;
        newspaperView.setChromeVisible(true);
    }

    @Override
    public void onDismissed() {
        NewspaperView.subscribeToArticles(this.view);
    }
}
