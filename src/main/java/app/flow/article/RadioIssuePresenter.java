/*
 * Moves a playback position through a loaded Issue and publishes each new current article. The
 * constructor starts the load; until it arrives, every navigation call returns early and the
 * getters give zero or empty lists. Navigation methods change issue.sectionIndex and articleIndex,
 * then show() records the article id in pageLabels and emits it on articleSubject with a reason.
 * saveState writes those indices and pageLabels to the database. All of these fields change on the
 * main thread, where the load result is delivered.
 */
package app.flow.article;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import app.article.events.ArticleChangedEvent;
import app.article.events.ReasonLoaded;
import app.article.events.ReasonRefreshed;
import app.article.events.ReasonUnknown;
import app.article.events.SealedResult;
import app.article.model2.Article;
import app.article.model2.Issue;
import app.article.model2.RadioPreconditions;
import app.article.model2.ArticleSection;
import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.radio.repository.RadioItemLoader;
import app.radio.repository.RadioRepository;
import app.radio.repository.RadioStateRestorer;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Presenter over one issue read aloud section by section. A downloaded issue is built from its
 * own page layout; otherwise the radio service sends the issue's sections and audio. Playback
 * starts at the requested article or page, else where the saved position left off, and the
 * position is saved in newspaper_radio.
 */
public final class RadioIssuePresenter extends ArticlePresenter {
    public final LibraryItem libraryItem;
    public final Service service;
    public final RadioRepository radioRepository;
    public final String cid;
    public final Date issueDate;
    public final RadioPreconditions preconditions;
    /** Null until the issue has loaded. */
    public Issue issue;

    public RadioIssuePresenter(LibraryItem libraryItem, Service service, RadioRepository radioRepository,
                               String cid, Date issueDate, RadioPreconditions preconditions) {
        super();
        this.libraryItem = libraryItem;
        this.service = service;
        this.radioRepository = radioRepository;
        this.cid = cid;
        this.issueDate = issueDate;
        this.preconditions = preconditions;
        // A downloaded item is built from its local files on an io thread, and its saved position
        // is then restored by RadioStateRestorer. Otherwise the repository fetches the issue for
        // cid and issueDate from the service.
        Single<Issue> source = libraryItem != null
                ? Single.fromCallable(new RadioItemLoader<Object>(libraryItem, service))
                        .subscribeOn(Schedulers.io()).doOnSuccess(RadioStateRestorer.INSTANCE)
                : radioRepository.loadRadioIssue(cid, issueDate, service);
        // The subscription is added to disposables, so disposing them also drops a load still in
        // flight.
        this.disposables.add(source.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Issue>() {
            @Override
            public void accept(Issue loaded) {
                RadioIssuePresenter.this.issue = loaded;
                // This runs before itemSubject emits, so subscribers see the indices already at
                // the requested start. For a downloaded issue it runs after the saved position was
                // restored, so a matching precondition overrides that position.
                jumpToStart(loaded);
                RadioIssuePresenter.this.itemSubject.onNext(loaded);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // The error ends itemSubject; issue stays null, so the presenter's methods stay
                // no-ops.
                RadioIssuePresenter.this.itemSubject.onError(error);
            }
        }));
    }

    /** Moves to the requested article, else to the first article of the requested page. */
    private void jumpToStart(Issue loaded) {
        if (preconditions == null) {
            return;
        }
        for (int s = 0; s < loaded.sections.size(); s++) {
            List<Article> articles = loaded.sections.get(s).articles;
            for (int a = 0; a < articles.size(); a++) {
                Article article = articles.get(a);
                // When jumpToArticle is set it decides alone: if it matches nothing, jumpToPage is
                // not tried and the position stays as loaded. A page of 0 or less matches nothing.
                // Example: jumpToPage 3 with section 0 on pages 1, 1, 3 stops at s=0, a=2.
                boolean found = preconditions.jumpToArticle != null
                        ? preconditions.jumpToArticle.equals(article.articleId)
                        : preconditions.jumpToPage > 0 && article.pageNumber == preconditions.jumpToPage;
                if (found) {
                    loaded.sectionIndex = s;
                    loaded.articleIndex = a;
                    return;
                }
            }
        }
    }

    private void show(SealedResult reason) {
        // Callers check issue for null first; a null current article publishes nothing.
        Article article = issue.currentArticle();
        if (article == null) {
            return;
        }
        // Each opened article id is kept once, in first-opened order; saveState stores this list
        // as opened_articles.
        if (!issue.pageLabels.contains(article.articleId)) {
            issue.pageLabels.add(article.articleId);
        }
        loadArticle(new ArticleChangedEvent(article, reason));
    }

    @Override
    public void nextArticle() {
        if (issue == null) {
            return;
        }
        // After a section's last article playback goes on with the next section; it stops at the
        // issue's last article.
        if (issue.articleIndex < issue.lastArticleIndex(issue.sectionIndex)) {
            issue.articleIndex++;
        } else if (issue.sectionIndex < issue.lastSectionIndex()) {
            issue.sectionIndex++;
            issue.articleIndex = 0;
        } else {
            return;
        }
        // Forward moves use ReasonLoaded, backward moves ReasonRefreshed, and replaying the
        // current article ReasonUnknown, so subscribers can tell them apart.
        show(ReasonLoaded.INSTANCE);
    }

    @Override
    public void previousArticle() {
        if (issue == null) {
            return;
        }
        if (issue.articleIndex > 0) {
            issue.articleIndex--;
        } else if (issue.sectionIndex > 0) {
            issue.sectionIndex--;
            // Steps back to the previous section's last article; Math.max keeps the index at 0 if
            // lastArticleIndex returns a negative value.
            issue.articleIndex = Math.max(0, issue.lastArticleIndex(issue.sectionIndex));
        } else {
            return;
        }
        show(ReasonRefreshed.INSTANCE);
    }

    @Override
    public void nextItem() {
        nextArticle();
    }

    @Override
    public void nextSection() {
        // At the last section this does nothing; a section jump always starts at that section's
        // first article.
        if (issue != null && issue.sectionIndex < issue.lastSectionIndex()) {
            openSection(issue.sectionIndex + 1);
        }
    }

    @Override
    public void previousSection() {
        if (issue != null && issue.sectionIndex > 0) {
            openSection(issue.sectionIndex - 1);
        }
    }

    @Override
    public void openSection(int index) {
        // Out-of-range indices are ignored rather than clamped.
        if (issue == null || index < 0 || index > issue.lastSectionIndex()) {
            return;
        }
        issue.sectionIndex = index;
        issue.articleIndex = 0;
        show(ReasonLoaded.INSTANCE);
    }

    @Override
    public int getArticleIndex() {
        return issue != null ? issue.articleIndex : 0;
    }

    @Override
    public int getSectionIndex() {
        return issue != null ? issue.sectionIndex : 0;
    }

    @Override
    public List<ArticleSection> getSections() {
        return issue != null ? issue.sections : Collections.<ArticleSection>emptyList();
    }

    @Override
    public List<Article> getSectionArticles(int index) {
        // Once the issue is loaded, index must be within sections, since it goes straight to get.
        return issue != null ? issue.sections.get(index).articles : Collections.<Article>emptyList();
    }

    /** The radio service reads the issue itself; a downloaded issue is read by the device's TTS. */
    @Override
    public boolean isRadioAvailable() {
        return libraryItem == null;
    }

    @Override
    public void playCurrent() {
        if (issue != null) {
            // Reached through refresh(); it publishes the same article again without moving.
            show(ReasonUnknown.INSTANCE);
        }
    }

    @Override
    public String getLanguageIso() {
        // Gives "en" for an issue from the service or an item with no language code.
        if (libraryItem != null && libraryItem.languageCode != null) {
            return libraryItem.languageCode;
        }
        return Locale.ENGLISH.getLanguage();
    }

    /** Keeps the position and the opened articles in the row RadioStateRestorer reads back. */
    @Override
    public void saveState() {
        // Service id and issue name make up the row's key, so nothing is saved without them.
        if (issue == null || issue.service == null || issue.issueName == null) {
            return;
        }
        String serviceId = String.valueOf(issue.service.serviceId);
        SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
        // Delete then insert keeps one row per service and issue. SQLite matches column names
        // without regard to case, so SERVICE_ID here and service_id below are the same column.
        db.delete("newspaper_radio", "SERVICE_ID=? AND ISSUE_ID=?", new String[]{serviceId, issue.issueName});
        ContentValues values = new ContentValues();
        values.put("service_id", issue.service.serviceId);
        values.put("issue_id", issue.issueName);
        values.put("current_article", issue.articleIndex);
        values.put("current_section", issue.sectionIndex);
        // Stored as the list's toString, for example "[a1, a2]" for two ids.
        values.put("opened_articles", issue.pageLabels.toString());
        db.insert("newspaper_radio", null, values);
    }
}
