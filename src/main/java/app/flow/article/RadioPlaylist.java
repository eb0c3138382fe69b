/*
 * Presents a linear playlist of articles built from a feed provider, acting as an ArticlePresenter
 * with a single section. The constructor turns the provider's current items into articles, drops
 * those without a summary, picks the start article and then emits a DefaultIssueSource on
 * itemSubject. Navigation afterwards moves index through articles and calls loadArticle. The index
 * and the articles list are shared between the navigation methods and the asynchronous load
 * callbacks, which append more articles near the end and, for a paged provider, prepend newer ones
 * near the start. Every subscription goes into the inherited disposables.
 */
package app.flow.article;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.collections.CollectionsKt;

import app.article.events.ArticleChangedEvent;
import app.article.events.ReasonLoaded;
import app.article.events.ReasonRefreshed;
import app.article.events.ReasonUnknown;
import app.article.model2.Article;
import app.article.model2.DefaultIssueSource;
import app.di.AppContainer;
import app.articles.parse.FeedItemCollector;
import app.articles.parse.AbstractFeedProvider;
import app.articles.parse.ListPrepender;
import app.articles.parse.PagedFeedProvider;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.settings2.AppSettings2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class RadioPlaylist extends ArticlePresenter {
    /**
     * Matched against each article's root title to choose the starting position.
     */
    public final String articleId;
    public final AbstractFeedProvider provider;
    public final String language;
    /**
     * Position of the current article in articles; kept pointing at the same article when items
     * are prepended.
     */
    public int index;
    /**
     * Grown by the load callbacks: appended at the end, or inserted at the front by
     * previousArticle.
     */
    public final List<Article> articles;

    public RadioPlaylist(String articleId, AbstractFeedProvider provider, String language) {
        super();
        Objects.requireNonNull(provider, "provider");
        this.articleId = articleId;
        this.provider = provider;
        this.language = language;
        this.articles = new ArrayList();
        Consumer consumer = new Consumer<List<? extends Article>>() {
            @Override
            public void accept(List<? extends Article> radioArticles) {
                Objects.requireNonNull(radioArticles, "radioArticles");
                Iterator<? extends Article> it = radioArticles.iterator();
                // Finds the first article whose root title equals articleId; i ends at its
                // position or at -1 when there is none, e.g. root titles a, b, c with articleId b
                // give 1. A null source item gives a null title, so a null articleId matches it.
                int i = 0;
                while (true) {
                    if (!it.hasNext()) {
                        i = -1;
                        break;
                    }
                    Article article = it.next();
                    app.issue.layout.Article sourceItem = article.sourceItem;
                    String rooTitle = sourceItem != null ? sourceItem.getRootTitle() : null;

                    if (Objects.equals(rooTitle, RadioPlaylist.this.articleId)) {
                        break;
                    }
                    i++;
                }
                RadioPlaylist radioPlaylist = RadioPlaylist.this;
                // An unmatched articleId starts the playlist at the first article.
                radioPlaylist.index = i != -1 ? i : 0;
                RadioPlaylist.this.articles.addAll(radioArticles);
                if (RadioPlaylist.this.articles.isEmpty()) {
                    RadioPlaylist.this.itemSubject.onError(new RuntimeException("Empty provider!"));
                }
                DefaultIssueSource emitter = new DefaultIssueSource();
                RadioPlaylist.this.itemSubject.onNext(emitter);
            }
        };
        CompositeDisposable disposables = this.disposables;
        Callable callable = new Callable() {
            @Override
            public Object call() {
                RadioPlaylist radioPlaylist = RadioPlaylist.this;
                List<FeedItem> list = radioPlaylist.provider.getItems();
                Objects.requireNonNull(list, "provider.loadedData");
                return toArticles(radioPlaylist, list);
            }
        };
        // The callable runs when this chain is subscribed, reading provider.getItems(), converting
        // the items and filtering out summary-less articles before the consumer sets the index.
        disposables.add(Single.fromCallable(callable).map(ArticleFilter.instance).subscribe(consumer));
    }

    /**
     * Keeps only ArticleFeedItem elements, in order, and wraps each one's article with the
     * playlist language, which may be null; other feed item types are skipped.
     */
    public static final List  toArticles(RadioPlaylist playlist, List list) {
        Objects.requireNonNull(playlist);
        List<ArticleFeedItem> artice = CollectionsKt.filterIsInstance(list, ArticleFeedItem.class);
        ArrayList article_list = new ArrayList(artice.size());
        for (ArticleFeedItem item : artice) {
            article_list.add(new Article(playlist.language, item.article));
        }
        return CollectionsKt.toList(article_list);

    }
    @Override
    public int getArticleIndex() {
        return this.index;
    }

    /**
     * A single implicit section, so the section index is always 0.
     */
    @Override
    public int getSectionIndex() {
        return 0;
    }

    @Override
    public String getLanguageIso() {
        // Reports the language passed to the constructor, or English when none was given.
        return this.language != null ? this.language : "en";
    }

    @Override
    public boolean isRadioAvailable() {
        // Radio playback is offered only when useLocalTts is set in the app settings; a missing
        // container or settings object throws.
        AppContainer companion = AppContainer.getInstance();
        Objects.requireNonNull(companion, "ServiceLocator.getInstance()");
        AppSettings2 userSettings = companion.getSettings();
        Objects.requireNonNull(userSettings, "ServiceLocator.getInstance().userSettings");
        return userSettings.useLocalTts();
    }

    @Override
    public void playCurrent() {
        // Requires a loaded list: with no articles, get throws for index 0.
        loadArticle(new ArticleChangedEvent(this.articles.get(this.index), ReasonUnknown.INSTANCE));
    }

    @Override
    public void nextArticle() {
        // Stays on the last article. Example with 10 articles: at index 9 nothing happens; from
        // index 7 the index becomes 8, which also triggers the load below.
        if (this.index >= this.articles.size() - 1) {
            return;
        }
        List<Article> list = this.articles;
        int index = this.index + 1;
        this.index = index;
        Article article = list.get(index);
        ReasonLoaded loaded = ReasonLoaded.INSTANCE;
        loadArticle(new ArticleChangedEvent(article, loaded));
        // Within two of the end the provider loads more feed items, which are converted and
        // appended; each qualifying call starts another load.
        if (this.index >= this.articles.size() - 2) {
            this.disposables.add(this.provider.load().map(new Function<List<? extends FeedItem>, List<? extends Article>>() {
                @Override
                public List<? extends Article> apply(List<? extends FeedItem> flowObjects) {
                    Objects.requireNonNull(flowObjects, "flowObjects");
                    List<? extends Article> list = RadioPlaylist.toArticles(RadioPlaylist.this, flowObjects);
                    return list;
                }
            }).subscribe(new Consumer<List<? extends Article>>() {
                @Override
                public void accept(List<? extends Article> radioArticles) {
                    List<Article> list = RadioPlaylist.this.articles;
                    Objects.requireNonNull(radioArticles, "radioArticles");
                    list.addAll(radioArticles);
                }
            }));

        }
    }

    @Override
    public void nextItem() {
        nextArticle();
    }

    @Override
    public void previousArticle() {
        // Stays on the first article.
        if (this.index == 0) {
            return;
        }
        List<Article> list = this.articles;
        int index = this.index - 1;
        this.index = index;
        Article article = list.get(index);
        ReasonRefreshed refreshed = ReasonRefreshed.INSTANCE;
        loadArticle(new ArticleChangedEvent(article, refreshed));
        // Near the start, only a paged provider can fetch newer items; they pass through
        // ListPrepender and FeedItemCollector before conversion.
        if (this.index <= 2) {
            AbstractFeedProvider provider = this.provider;
            if (provider instanceof PagedFeedProvider) {
                PagedFeedProvider pagedProvider = (PagedFeedProvider) provider;
                this.disposables.add(pagedProvider.loadLatest().map(new ListPrepender(pagedProvider)).map(new FeedItemCollector(pagedProvider, false)).map(new Function<List<? extends FeedItem>, List<? extends Article>>() {
                    @Override
                    public List<? extends Article> apply(List<? extends FeedItem> flowObjects) {
                        Objects.requireNonNull(flowObjects, "flowObjects");
                        List<? extends Article> list = RadioPlaylist.toArticles(RadioPlaylist.this, flowObjects);
                        return list;
                    }
                }).subscribe(new Consumer<List<? extends Article>>() {
                    @Override
                    public void accept(List<? extends Article> radioArticles) {
                        List<Article> list = RadioPlaylist.this.articles;
                        Objects.requireNonNull(radioArticles, "radioArticles");
                        list.addAll(0, radioArticles);
                        RadioPlaylist radioPlaylist = RadioPlaylist.this;
                        // Shifts the index by the number inserted so the same article stays
                        // current, e.g. at index 2 with 5 articles prepended it becomes 7.
                        radioPlaylist.index = radioPlaylist.index + radioArticles.size();
                    }
                }));
            }
        }
    }

    /**
     * Section navigation has nothing to do in a playlist without sections.
     */
    @Override
    public void openSection(int index) {
    }

    @Override
    public void nextSection() {
    }

    @Override
    public void previousSection() {
    }

    /**
     * Returns null rather than a list, so callers must handle null.
     */
    @Override
    public List getSectionArticles(int index) {
        return null;
    }

    @Override
    public List getSections() {
        return null;
    }

    /**
     * No state is saved for this playlist.
     */
    @Override
    public void saveState() {
    }
}
