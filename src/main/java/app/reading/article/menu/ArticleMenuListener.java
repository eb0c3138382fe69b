package app.reading.article.menu;

import android.view.View;

import app.issue.layout.Article;
import app.opinion.ui.Opinion;
import app.search.SearchQuery;

/**
 * Callback set for article menu events with empty defaults, so subclasses override only what they
 * need.
 */
public class ArticleMenuListener {
    /**
     * Comments item of the article menu.
     */
    public void onArticleAction(Article article) {
    }

    /**
     * Listen item, once the access check lets the reader go on: by default what closing the menu
     * does (the listeners open the article there).
     */
    public void onAccessAllowed() {
        onMenuClosed();
    }

    public void onArticleBuy(Article article) {
    }

    public void onArticleChanged(Article article) {
    }

    public void onArticleFailed(Article article) {
    }

    public void onArticleLoaded(Article article) {
    }

    public void onArticleSelected(Article article) {
    }

    public void onArticleShared(Article article) {
    }

    public void onArticleViewAttached(Article article, View view) {
    }

    public void onDismissed() {
    }

    public void onLinkClicked(String link, String text) {
    }

    public void onMenuClosed() {
    }

    public void onMenuOpened() {
    }

    public void onOptionsChanged(SearchQuery searchQuery) {
    }

    public void onPageChanged() {
    }

    public void onSearchResult(Opinion opinion) {
    }

    /**
     * Reports the new section name with its index.
     */
    public void onSectionChanged(String section, int index) {
    }

    public void onSubscriptionChanged(SearchQuery searchQuery) {
    }
}
