/*
 * Single-shot feed provider that lists an issue's articles grouped by section. With a language
 * set, createSource requests article text in batches from the service named by the issue and zips
 * the responses through ArticlesResponseMapper. Without a language, it reads the repository's
 * areas through LocalFeedLoader. The resulting list becomes a TextItem header at each section
 * change, followed by one ArticleFeedItem per distinct root title. The first result sets loaded,
 * so isExhausted stays true until reset.
 */
package app.articles.parse;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.feed.item.model.TextItem;
import app.issue.layout.Article;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;
import app.rx.RetryPolicy;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class TopicFeedProvider extends AbstractFeedProvider {

    public final IssueLayout repository;
    public boolean loaded;

    public TopicFeedProvider(Service service, IssueLayout repository) {
        super(service);
        this.repository = repository;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> createSource() {
        io.reactivex.Single source;
        if (this.language != null) {
            ArrayList list = new ArrayList<>();
            // Articles are requested in pages of 40
            for (int pageNo = 0; pageNo < repository.getAreaNames().size(); pageNo += 40) {
                // Each batch collects the names for its offset into a set; for example, 90 names
                // give offsets 0, 40 and 80, which makes three requests.
                HashSet<String> pageArticles = new HashSet<>();
                pageArticles.addAll(repository.getAreaNamesPage(pageNo));
                Service service = AppContainer.getInstance().getSyncManager().getServiceByName(repository.getIssue().getServiceName());
                String language = this.language;
                HashMap<String, String> params = new HashMap<>();
                params.put("language", language);
                // Each request gets its own RetryPolicy and joins the list in offset order, and
                // that order decides the article order after zipping.
                list.add(AppUtils.getArticles(service, pageArticles, "text", params)
                        .retryWhen(new RetryPolicy(3, 2000)));
            }
            ArticlesResponseMapper mapper = new ArticlesResponseMapper(this);
            // The zip waits for every batch, so an error left in any batch after its retries fails
            // the whole source.
            source = new io.reactivex.internal.operators.single.SingleZipIterable<>(list, mapper);
        } else {
            LocalFeedLoader loader = new LocalFeedLoader(this);
            source = new io.reactivex.internal.operators.single.SingleFromCallable<>(loader);
        }
        return source.flatMapObservable(new io.reactivex.functions.Function() {
            @Override
            public Object apply(Object o) throws Exception {
                @SuppressWarnings("unchecked")
                List<Article> articles = (List<Article>) o;

                loaded = true;

                List<FeedItem> data = new LinkedList<>();
                String lastSectionName = null;
                Set<String> titles = new HashSet<>();
                for (Article article : articles) {
                    IssuePage frame = article.frame;
                    // TextUtils.equals treats two nulls as equal, so a leading article with a null
                    // sectionName adds no header.
                    if (!TextUtils.equals(lastSectionName, frame.sectionName)) {
                        lastSectionName = frame.sectionName;
                        data.add(new TextItem(frame.pageNumber, lastSectionName));
                        // Titles are de-duplicated only within one run of a section. For example,
                        // in the order A, B, A, a title from the first A run can appear again in
                        // the second.
                        titles.clear();
                    }
                    String rootTitle = article.getRootTitle();
                    if (!titles.contains(rootTitle)) {
                        data.add(new ArticleFeedItem(article));
                        titles.add(rootTitle);
                    }
                }

                return new io.reactivex.internal.operators.observable.ObservableJust<>(data);
            }
        });
    }

    @Override
    public boolean isExhausted() {
        return loaded;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> attachRelated(List<FeedItem> data) {
        // No related items are attached; the list is emitted as it is, and a null list throws.
        Objects.requireNonNull(data, "item is null");
        return new io.reactivex.internal.operators.observable.ObservableJust<>(data);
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
