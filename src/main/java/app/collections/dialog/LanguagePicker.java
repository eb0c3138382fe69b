/*
 * Shows a dialog of translation languages for the current article or document. The language
 * catalog and the set of supported codes are static, so every picker shares them, and both are
 * fetched on demand on the main thread. A root language is chosen from the reading mode, source
 * document, article or supported codes. Its children are then listed with the initial language
 * first and the last used one next. Selection and dismissal go to LanguageSelectListener and
 * LanguageDismissListener, and the disposables field keeps every subscription started here.
 */
package app.collections.dialog;

import android.content.Context;
import android.widget.Toast;


import com.evsanor.elpaisandroid.R;

import androidx.appcompat.app.AlertDialog;
import app.articles.webbridge.ArticleHtmlController;
import app.catalog.net.ApiRequest;
import app.catalog.net.ImageUrls;
import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.issue.layout.Article;
import app.resources.download.LanguageTranslations;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LanguagePicker {
    /**
     * While null, showLanguagePicker only starts the client config fetch and shows nothing.
     */
    public static LanguageTranslations languageCatalog;
    /**
     * Null until the user settings request has answered.
     */
    public static Set<String> supportedLanguages;
    public Article currentDocument;
    /**
     * Holds the subscriptions started in showLanguagePicker so they can be disposed together.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;
    public Context context;
    /**
     * When non-null, always placed first in the list.
     */
    public LanguageTranslations.Language initialLanguage;
    public LanguageListener listener;
    public ArticleHtmlController.ViewMode readingMode;
    public LibraryItem sourceDocument;

    public LanguagePicker(Context context, LanguageTranslations.Language language) {
        io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        this.disposables = compositeDisposable;
        this.context = context;
        this.initialLanguage = language;
    }

    public void showLanguagePicker() {
        // The call returns after starting the fetch; TranslationLoadConsumer receives the result
        // on the main thread.
        if (languageCatalog == null) {
            this.disposables.add(ImageUrls.fetchClientConfig()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TranslationLoadConsumer(this), Throwable::printStackTrace));
            return;
        }
        if (supportedLanguages == null) {
            // This request runs in the background while the current call carries on with the set
            // as it is now, which is still null on the first call.
            this.disposables.add(new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "user/settings")
                    .get()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(DefaultLocalesConsumer.INSTANCE, Throwable::printStackTrace));
        }
        LanguageTranslations.Language rootLanguage = null;
        // Only SmartFlow mode with a source document takes the language from the document; every
        // other case looks at the article or supported codes.
        if (this.readingMode != ArticleHtmlController.ViewMode.SmartFlow || this.sourceDocument == null) {
            Article article = this.currentDocument;
            if (article != null) {
                // The article's credit is looked up as a language code; an unknown code gives
                // null, handled after the branch.
                rootLanguage = languageCatalog.getLanguage(article.credit);
            } else {
                // Without an article, every supported code the catalog knows is gathered into one
                // combined language.
                Set<LanguageTranslations.Language> languages = new HashSet<>();
                Set<String> set = supportedLanguages;
                if (set != null) {
                    for (String code : set) {
                        LanguageTranslations.Language language = languageCatalog.getLanguage(code);
                        if (language != null) {
                            languages.add(language);
                        }
                    }
                }
                // A null set, or codes the catalog doesn't know, leave nothing to offer, so a
                // toast is shown instead of the dialog.
                if (languages.isEmpty()) {
                    Toast.makeText(this.context, R.string.language_not_supported, Toast.LENGTH_LONG).show();
                    return;
                }
                rootLanguage = new LanguageTranslations.CombinedLanguage(languages);
            }
        } else {
            rootLanguage = languageCatalog.getLanguage(this.sourceDocument.languageCode);
        }
        if (rootLanguage == null) {
            Toast.makeText(this.context, R.string.language_not_supported, Toast.LENGTH_LONG).show();
            return;
        }
        LanguageTranslations.Language selected = this.initialLanguage;
        String lastLanguageCode = AppContainer.getInstance().getSettings().mainPrefs.getString("last_used_translation_lang", "");

        // initial language first, then the last used one, then the rest
        ArrayList<LanguageTranslations.Language> orderedLanguages = new ArrayList<>();
        LanguageTranslations.Language defaultAbbreviation = null;
        // The last-used language is taken out of the loop so it is not added twice; e.g. children
        // en, fr, de, stored "FR" and initial es give es, fr, en, de.
        for (LanguageTranslations.Language lang : rootLanguage.children) {
            // The stored code is compared ignoring case.
            if (lastLanguageCode.equalsIgnoreCase(lang.code)) {
                defaultAbbreviation = lang;
            } else {
                orderedLanguages.add(lang);
            }
        }
        if (defaultAbbreviation != null) {
            orderedLanguages.add(0, defaultAbbreviation);
        }
        if (selected != null) {
            orderedLanguages.add(0, selected);
        }
        // Names follow the order of orderedLanguages, which is also passed to the listener, so a
        // clicked index means the same position in both.
        String[] languageNames = new String[orderedLanguages.size()];
        int i = 0;
        for (LanguageTranslations.Language language : orderedLanguages) {
            languageNames[i++] = language.name;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.Theme_Pressreader_Light_Dialog_NoActionBar);
        builder.setTitle(R.string.languages);
        LanguageTranslations.Language finalAllLanguages = rootLanguage;
        builder.setItems(languageNames, new LanguageSelectListener(this, orderedLanguages, finalAllLanguages));
        builder.setOnDismissListener(new LanguageDismissListener(this));
        builder.create().show();
    }

    /**
     * Receives the language the user picks.
     */
    public interface LanguageListener {
        void onLanguageSelected(LanguageTranslations.Language language);
    }
}
