package app.reading.article.menu;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.articles.interstitial.ArticlesViewModel;
import app.articles.webbridge.ArticleHtmlController;
import app.comments.Comment;
import app.issue.layout.Article;
import app.issue.layout.IssuePage;
import app.opinion.ui.Opinion;
import app.search.SearchQuery;
import app.server.LocalImageServer;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

import java.util.List;

/**
 * Contract for the view that shows article HTML, its toolbar and page requests.
 */
public interface ArticleViewContract {
    void applyOptions(SearchQuery searchQuery);

    void attachToView(Article article, View view);

    void bindArticle(Article article);

    void bindSearchResult(Opinion opinion);

    void closeMenu();

    Article getArticle();

    LocalImageServer getImageServer();

    ArticleHtmlController.ViewMode getMode();

    int getVisibility();

    void handleMenuEvent(SearchQuery searchQuery);

    void hideToolbar();

    /**
     * Receives the view mode, the container, the content source, a lifecycle owner, the view model
     * and a dialog router.
     */
    void initialize(ArticleHtmlController.ViewMode viewMode, ViewGroup viewGroup, ArticleSource articleSource, androidx.lifecycle.LifecycleOwner lifecycleOwner, ArticlesViewModel articlesViewModel, com.bluelinelabs.conductor.Router dialogRouter);

    boolean isActive();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void refreshView();

    /**
     * The soft keyboard covers the lower part of the screen: the view moves up to the top, as
     * {@link #setTop(int)} with the content top puts it back once the keyboard is gone.
     */
    default void onKeyboardShown() {
        setTop(0);
    }

    /**
     * The search field over this view took focus, which brings up the soft keyboard: the view
     * moves as for {@link #onKeyboardShown()}.
     */
    default void onSearchFocused() {
        onKeyboardShown();
    }

    void reload();

    /**
     * Returns an asynchronous completion for loading the given pages.
     */
    io.reactivex.Completable requestPages(List<IssuePage> list);

    void setInteractionEnabled(boolean enabled);

    void setListener(ArticleHtmlWebViewRoot.ArticleListener articleListener);

    void setLoading(boolean loading);

    void setPdfController(app.pageslider.filter.ImageLoader pdfController);

    void setTop(int top);

    void setVisibility(int visibility);

    void shareText(String text, String subject);

    void showArticle(Article article);

    void showDetails();

    void showPageThumbnail(Article article, Comment comment);

    void showSection(String section);

    void showTitle(String title);

    /**
     * Shows or hides the toolbar, optionally with animation.
     */
    void updateToolbarState(boolean visible, boolean animated);
}
