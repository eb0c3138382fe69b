/*
 * When a language is picked, re-shows the stored article through the presenter, which resets its
 * service and rebinds the views, then asks the details view to show the translation. If the
 * provider returns no details view, nothing happens, not even the re-show.
 */
package app.reading.article;

import app.issue.layout.Article;
import app.resources.download.LanguageTranslations.Language;
import app.collections.dialog.LanguagePicker;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/**
 * Shows the article again and applies the selected translation.
 */
public final class TranslationCallback implements LanguagePicker.LanguageListener {


    public final ArticleDetailsPresenter presenter;
    public final Article article;

    public TranslationCallback(ArticleDetailsPresenter presenter, Article articleProvider) {
        this.presenter = presenter;
        this.article = articleProvider;
    }

    @Override
    public final void onLanguageSelected(Language language) {
        ArticleDetailsView articleDetailsView = presenter.articleDetailsViewProvider.invoke();
        if (articleDetailsView != null) {
            ArticleDetailsPresenter presenter = this.presenter;
            presenter.showArticle(this.article, null);
            articleDetailsView.showTranslation(language);
        }
    }
}
