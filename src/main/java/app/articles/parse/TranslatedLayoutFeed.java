/*
 * Builds a one-page feed of an issue layout's articles, grouped under section headers. With a
 * language set, createSource requests the translated text of the layout's areas in batches through
 * AppUtils.fetchArticlesByField and combines the batches with TranslatedArticlesMapper. Without a
 * language, it loads the articles through SectionLoadTask. The list then becomes a TextItem for
 * each run of articles that share a page section, plus one ArticleFeedItem per article id within
 * that run. loaded is set once the list is built; isExhausted reports it and reset clears it.
 */
package app.articles.parse;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.view.util.AppUtils;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.feed.card.PageSelector;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.feed.item.model.TextItem;
import app.issue.download.LibraryItem;
import app.issue.layout.Article;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;
import app.rx.RetryPolicy;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public final class TranslatedLayoutFeed extends AbstractFeedProvider {
    public final LibraryItem libraryItem;
    public final IssueLayout layout;
    public boolean loaded;
    /**
     * The session repository's PageSelector, used to pick cover pages.
     */
    public PageSelector layoutManager;

    public TranslatedLayoutFeed(Service service, LibraryItem myLibraryItem) {
        super(service);
        this.libraryItem = myLibraryItem;
        IssueLayout layout = myLibraryItem.issueContent;
        this.layout = layout;
        AppContainer instance = AppContainer.getInstance();
        this.layoutManager = ((AppComponent2) instance.graph).sessionRepository.get();
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        Single mapper;
        if (this.language != null) {
            ArrayList singleArray = new ArrayList();
            // Translations are requested in batches of 40 areas
            for (int i = 0; i < this.layout.getAreaNames().size(); i += 40) {
                HashSet<String> ids = new HashSet<>();
                ids.addAll(this.layout.getAreaNamesPage(i));
                AppContainer instance = AppContainer.getInstance();
                // The service is looked up by the issue's service name, not taken from the feed's
                // own service.
                Service currentService = instance.getSyncManager().getServiceByName(this.layout.getIssue().getServiceName());
                String language = this.language;
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("language", language);
                // Each batch asks only for the "text" field in the given language, and is retried
                // on its own through RetryPolicy.
                Single<JsonElement> fetchArticlesByField = AppUtils.fetchArticlesByField(currentService, ids, "text", hashMap).retryWhen(new RetryPolicy(3, 2000));
                singleArray.add(fetchArticlesByField);
            }
            // zip emits only after every batch succeeds, so one batch failing after its retries
            // fails the whole source.
            mapper = Single.zip(singleArray, new TranslatedArticlesMapper(this));
        } else {
            mapper = Single.fromCallable(new SectionLoadTask(this));
        }
        Observable<List<FeedItem>> flatMapObservable = mapper.flatMapObservable(new Function() {
            @Override
            public Object apply(Object o) {
                List articles = (List) o;
                // loaded is set as soon as any article list arrives, so the feed reports exhausted
                // after this one page.
                TranslatedLayoutFeed.this.loaded = true;
                LinkedList result = new LinkedList<>();
                HashSet set = new HashSet<>();
                String sectionName = null;
                for (Article article : (List<Article>) articles) {
                    IssuePage page = article.frame;
                    // A text header is inserted whenever the page section changes
                    if (!TextUtils.equals(sectionName, page.sectionName)) {
                        sectionName = page.sectionName;
                        int pageNumber = page.pageNumber;
                        result.add(new TextItem(pageNumber, sectionName));
                        // The id set is cleared at each header, so an id appears at most once
                        // within a run but can appear again under a later section. Example:
                        // sections A, A, B, all with id 1, give header A, article 1, header B,
                        // article 1.
                        set.clear();
                    }
                    String articleId = article.articleId;
                    if (!set.contains(articleId)) {
                        // A cover page is selected only when the article lacks one, and is kept
                        // on the article.
                        if (article.coverPage == null) {
                            PageSelector layoutManager = TranslatedLayoutFeed.this.layoutManager;
                            article.coverPage = layoutManager.selectPage(article);
                        }
                        ArticleFeedItem.Config options = new ArticleFeedItem.Config(true, true, true, true, false, false, 48);
                        result.add(new ArticleFeedItem(article, options));
                        set.add(articleId);
                    }
                }
                return Observable.just(result);
            }
        });
        return flatMapObservable;
    }

    @Override
    public boolean isExhausted() {
        return this.loaded;
    }

    @Override
    public Observable<List<FeedItem>> attachRelated(List<FeedItem> data) {
        // The data is passed through unchanged, without the parent's related-content step.
        Observable just = Observable.just(data);
        return just;
    }

    @Override
    public void reset() {
        this.loaded = false;
    }

    @Override
    public String getSectionName() {
        return "";
    }
}
