package app.reading.article;

import app.resources.download.LanguageTranslations.Language;

/**
 * Host that can display an article translation.
 */
public interface ArticleTranslationHost {
    /**
     * Shows the article in the given language.
     */
    void showTranslation(final Language language);

    String getTranslatedLanguageIso();
}
