/*
 * Listener for article events that forwards the events it handles to an article-details presenter.
 * On every call it looks up the current article view through the presenter's view provider.
 * Opening an article goes to the presenter's openNewspaper, and the article menu builds a language
 * picker for translation. The mode query reads the current view, and a page change rebinds it.
 * Buying, link, external-link and text-selection events are accepted and ignored.
 */
package app.reading.article;

import android.content.Context;
import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.articles.webbridge.ArticleHtmlController;
import app.collections.dialog.LanguagePicker;
import app.issue.layout.Article;
import app.issue.layout.Issue;
import app.opinion.ui.Opinion;
import app.resources.download.LanguageTranslations.Language;
import app.search.SearchQuery;

import java.util.Arrays;
import java.util.Locale;

public final class ArticleViewCallbacks implements ArticleOpener.Listener {
    public final ArticleDetailsPresenter presenter;

    public ArticleViewCallbacks(ArticleDetailsPresenter presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public void onArticleOpened(Article article) {
        this.presenter.openNewspaper(article);
    }

    @Override
    public void onArticleBuy(Article article) {
    }

    @Override
    public void onLinkOpened(SearchQuery searchQuery) {
    }

    @Override
    public Object getCurrentItem() {
        ArticleDetailsPresenter articleDetailsPresenter = this.presenter;
        Object obj = articleDetailsPresenter.dataProvider;
        // The presenter's dataProvider is returned when it is set. Only when it is null does the
        // presenter's current article get returned.
        return obj == null ? articleDetailsPresenter.getCurrentArticle() : obj;
    }

    @Override
    public void onExternalLink(SearchQuery searchQuery) {
    }

    @Override
    public void onArticleMenu(Article article, View anchor) {
        String str;
        ArticleDetailsView view = this.presenter.articleDetailsViewProvider.invoke();
        // A null view, a null article or a null credit leaves the menu unshown.
        if (view != null && article != null) {
            if (article.credit != null) {
                Context context = view.getContext();
                // Here credit is used as the article's language code: it is passed to Locale and
                // compared with the view's translated language.
                String articleLang = article.credit;
                // An extra label is built only while the view shows a translation into a different
                // language. For credit "es" and translated language "en", str becomes the
                // default-locale display name of Locale("es"), followed by " (", the show_original
                // string and ")".
                if (view.getTranslatedLanguageIso() == null || java.util.Objects.equals(view.getTranslatedLanguageIso(), articleLang)) {
                    str = null;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(new Locale(articleLang).getDisplayName());
                    Object[] objArr = {context.getString(R.string.show_original)};
                    // Arrays.copyOf only passes a one-element copy as the varargs, so for a string
                    // x the result is " (x)".
                    String format = String.format(" (%s)", Arrays.copyOf(objArr, objArr.length));
                    sb.append(format);
                    str = sb.toString();
                }
                // When str is null, the picker gets no original-language entry.
                LanguagePicker languagePicker = new LanguagePicker(context, str != null ? new Language(articleLang, str, new String[0]) : null);
                languagePicker.currentDocument = article;
                languagePicker.readingMode = view.getMode();
                Issue issue = article.issue;
                // sourceDocument stays null for an article that has no issue.
                languagePicker.sourceDocument = issue != null ? issue.getLibraryItem() : null;
                // The picker's result goes to a TranslationCallback built with the presenter and
                // this article.
                languagePicker.listener = new TranslationCallback(this.presenter, article);
                languagePicker.showLanguagePicker();
            }
        }
    }

    @Override
    public void onTextSelected(Opinion opinion) {
    }

    @Override
    public ArticleHtmlController.ViewMode getMode() {
        ArticleDetailsView view = this.presenter.articleDetailsViewProvider.invoke();
        if (view != null) {
            ArticleHtmlController.ViewMode mode = view.getMode();
            if (mode != null) {
                return mode;
            }
        }
        // None is returned both for a missing view and for a view whose mode is null, so this
        // method never returns null.
        return ArticleHtmlController.ViewMode.None;
    }

    @Override
    public void onPageChanged(String id, int index) {
        ArticleDetailsView view = this.presenter.articleDetailsViewProvider.invoke();
        if (view != null) {
            // The id and index are ignored. A page change rebinds the current view with the
            // article, parent item, layout, main image, position and smart-flow flag it already
            // holds.
            view.bindArticle(view.article, view.parentItem, view.layout, view.mainImage, view.position, view.fromSmartFlow);
        }
    }
}
