/*
 * Presents a single article as a one-item flow. The constructor wraps the layout article in a
 * model article built with the current config value. playCurrent hands that one model article to
 * loadArticle. The section and article navigation methods do nothing, and the index and list
 * queries return fixed values: 0 for indexes and null for lists. Radio availability follows the
 * user's local TTS setting, and the language comes from the source item or defaults to English.
 */
package app.flow.article;

import app.comments.ConfigLoader;
import app.issue.layout.Article;
import app.settings2.AppSettings2;
import app.di.AppContainer;
import app.article.events.ArticleChangedEvent;
import app.article.events.ReasonUnknown;
import app.article.model2.ArticleSection;

import io.reactivex.subjects.BehaviorSubject;

import java.util.Objects;

import java.util.List;
import java.util.Locale;

public final class ArticleFlow extends ArticlePresenter {
    /**
     * The layout article this flow was created for; the constructor rejects null.
     */
    public final Article article;

    /**
     * Model article built once in the constructor; playCurrent and getLanguageIso both read it.
     */
    public final app.article.model2.Article flow;

    public ArticleFlow(Article article) {
        super();
        Objects.requireNonNull(article, "article");
        this.article = article;
        // The config subject may not hold a value yet; in that case a null config value is passed
        // to the model article.
        BehaviorSubject<ConfigLoader> configSubject = ConfigLoader.getConfigSubject();
        Objects.requireNonNull(configSubject, "SmartFlowConfig.getInstance()");
        ConfigLoader configLoader = configSubject.getValue();
        String value = configLoader != null ? configLoader.value : null;
        this.flow = new app.article.model2.Article(value, article);
        this.itemSubject.onNext(new EmptyFlowListener());
    }

    @Override // app.flow.article.ArticlePresenter
    public void nextSection() {
    }

    @Override // app.flow.article.ArticlePresenter
    public void previousSection() {
    }

    @Override // app.flow.article.ArticlePresenter
    public void openSection(int i) {
    }

    @Override // app.flow.article.ArticlePresenter
    public void nextArticle() {
    }

    @Override // app.flow.article.ArticlePresenter
    public void previousArticle() {
    }

    @Override // app.flow.article.ArticlePresenter
    public int getArticleIndex() {
        return 0;
    }

    @Override // app.flow.article.ArticlePresenter
    public int getSectionIndex() {
        return 0;
    }

    @Override // app.flow.article.ArticlePresenter
    public List<ArticleSection> getSections() {
        return null;
    }

    @Override // app.flow.article.ArticlePresenter
    public List<app.article.model2.Article> getSectionArticles(int i) {
        return null;
    }

    @Override // app.flow.article.ArticlePresenter
    public void nextItem() {
    }

    @Override // app.flow.article.ArticlePresenter
    public boolean isRadioAvailable() {
        // Both the app container and its settings must be non-null, or requireNonNull throws
        // before the TTS preference is read.
        AppContainer container = AppContainer.getInstance();
        Objects.requireNonNull(container, "ServiceLocator.getInstance()");
        AppSettings2 userSettings = container.getSettings();
        Objects.requireNonNull(userSettings, "ServiceLocator.getInstance().userSettings");
        return userSettings.useLocalTts();
    }

    @Override // app.flow.article.ArticlePresenter
    public void saveState() {
    }

    @Override // app.flow.article.ArticlePresenter
    public void playCurrent() {
        // Each call sends the same model article with an unknown-reason event, so repeated calls
        // replay that one article.
        loadArticle(new ArticleChangedEvent(this.flow, ReasonUnknown.INSTANCE));
    }

    @Override // app.flow.article.ArticlePresenter
    public String getLanguageIso() {
        String language;
        // The source item's credit field is used as the language code whenever both the item and
        // the field are non-null.
        Article sourceItem = this.flow.sourceItem;
        if (sourceItem != null && (language = sourceItem.credit) != null) {
            return language;
        }
        // Fall back to English when the article has no language
        Locale locale = Locale.ENGLISH;
        Objects.requireNonNull(locale, "Locale.ENGLISH");
        language = locale.getLanguage();
        Objects.requireNonNull(language, "Locale.ENGLISH.language");
        return language;
    }
}
