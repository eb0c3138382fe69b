package app.flow.article;

import c1.q.i;
import c1.v.c.k;

import app.article.events.ArticleChangedEvent;
import app.article.events.ReasonLoaded;
import app.article.events.ReasonRefreshed;
import app.article.events.ReasonUnknown;
import app.article.model2.Article;
import app.article.model2.DefaultIssueSource;
import app.content.ContentArticle;
import app.di.AppContainer;
import app.articles.parse.FeedItemCollector;
import app.articles.parse.FeedProvider2;
import app.articles.parse.ListPrepender;
import app.articles.parse.PagedFeedProvider;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.settings2.AppSettings2;
import s1.c.e0.e.f.n;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class RadioPlaylist extends ArticlePresenter {
    public final String articleId;
    public final FeedProvider2 provider;
    public final String language;
    public int index;
    public final List<Article> articles;

    public RadioPlaylist(String articleId, FeedProvider2 provider, String language) {
        super();
        k.e(provider, "provider");
        this.articleId = articleId;
        this.provider = provider;
        this.language = language;
        this.articles = new ArrayList();
        // Runs once the initial provider items are converted and filtered by ArticleFilter.
        s1.c.d0.e consumer = new s1.c.d0.e<List<? extends Article>>() {
            @Override
            public void accept(List<? extends Article> radioArticles) {
                k.e(radioArticles, "radioArticles");
                Iterator<? extends Article> it = radioArticles.iterator();
                int i = 0;
                while (true) {
                    if (!it.hasNext()) {
                        // When no article's root title matches articleId, playback starts at the
                        // first article.
                        i = -1;
                        break;
                    }
                    Article article = it.next();
                    ContentArticle sourceItem = article.sourceItem;
                    String rooTitle = sourceItem != null ? sourceItem.getRootTitle() : null;

                    if (k.a(rooTitle, RadioPlaylist.this.articleId)) {
                        break;
                    }
                    i++;
                }
                RadioPlaylist radioPlaylist = RadioPlaylist.this;
                radioPlaylist.index = i != -1 ? i : 0;
                RadioPlaylist.this.articles.addAll(radioArticles);
                // An error is signalled on an empty list, yet the issue source below is still
                // emitted.
                if (RadioPlaylist.this.articles.isEmpty()) {
                    RadioPlaylist.this.itemSubject.a(new RuntimeException("Empty provider!"));
                }
                DefaultIssueSource emitter = new DefaultIssueSource();
                RadioPlaylist.this.itemSubject.c(emitter);
            }
        };
        s1.c.c0.a disposables = this.disposables;
        Callable callable = new Callable() {
            @Override
            public Object call() {
                RadioPlaylist radioPlaylist = RadioPlaylist.this;
                List<FeedItem> list = radioPlaylist.provider.getItems2();
                k.d(list, "provider.loadedData");
                return toArticles(radioPlaylist, list);
            }
        };
        // Items are read from the provider inside a Callable so the conversion runs when the
        // single is subscribed; the subscription is tied to the presenter's disposables.
        disposables.b(new n<>(callable).p(ArticleFilter.instance).x(consumer, s1.c.e0.b.a.e));
    }

    /**
     * Keeps only ArticleFeedItem entries, wraps each with the playlist language, and returns a new
     * list.
     */
    public static final List  toArticles(RadioPlaylist playlist, List list) {
        Objects.requireNonNull(playlist);
        List<ArticleFeedItem> artice = s1.c.g0.a.g0(list, ArticleFeedItem.class);
        ArrayList article_list = new ArrayList(s1.c.g0.a.E(artice, 10));
        for (ArticleFeedItem item : artice) {
            article_list.add(new Article(playlist.language, item.article));
        }
        return i.i0(article_list);

    }
    @Override
    public int getArticleIndex() {
        return this.index;
    }

    @Override
    public int getSectionIndex() {
        return 0;
    }

    @Override
    public String getLanguageIso() {
        // Always reports English, regardless of the language field.
        return "en";
    }

    @Override
    public boolean isRadioAvailable() {
        AppContainer companion = AppContainer.getInstance();
        k.d(companion, "ServiceLocator.getInstance()");
        AppSettings2 userSettings = companion.getSettings();
        k.d(userSettings, "ServiceLocator.getInstance().userSettings");
        return userSettings.useLocalTts();
    }

    @Override
    public void playCurrent() {
        loadArticle(new ArticleChangedEvent(this.articles.get(this.index), ReasonUnknown.INSTANCE));
    }

    @Override
    public void nextArticle() {
        // Stays on the last article instead of wrapping.
        if (this.index >= this.articles.size() - 1) {
            return;
        }
        List<Article> list = this.articles;
        int index = this.index + 1;
        this.index = index;
        Article article = list.get(index);
        ReasonLoaded loaded = ReasonLoaded.INSTANCE;
        loadArticle(new ArticleChangedEvent(article, loaded));
        // When two or fewer articles remain ahead, the next page is loaded and appended; this path
        // does not pass through ArticleFilter.
        if (this.index >= this.articles.size() - 2) {
            this.disposables.b(this.provider.load().l(new s1.c.d0.h<List<? extends FeedItem>, List<? extends Article>>() {
                @Override
                public List<? extends Article> apply(List<? extends FeedItem> flowObjects) {
                    k.e(flowObjects, "flowObjects");
                    List<? extends Article> list = RadioPlaylist.toArticles(RadioPlaylist.this, flowObjects);
                    return list;
                }
            }).o(new s1.c.d0.e<List<? extends Article>>() {
                @Override
                public void accept(List<? extends Article> radioArticles) {
                    List<Article> list = RadioPlaylist.this.articles;
                    k.d(radioArticles, "radioArticles");
                    list.addAll(radioArticles);
                }
            }, s1.c.e0.b.a.e, s1.c.e0.b.a.c, s1.c.e0.b.a.d));

        }
    }

    @Override
    public void nextItem() {
        nextArticle();
    }

    @Override
    public void previousArticle() {
        // The first article has no predecessor; nothing is loaded.
        if (this.index == 0) {
            return;
        }
        List<Article> list = this.articles;
        int index = this.index - 1;
        this.index = index;
        Article article = list.get(index);
        ReasonRefreshed refreshed = ReasonRefreshed.INSTANCE;
        loadArticle(new ArticleChangedEvent(article, refreshed));
        // Near the start, newer items are fetched, only from a paged provider.
        if (this.index <= 2) {
            FeedProvider2 provider = this.provider;
            if (provider instanceof PagedFeedProvider) {
                PagedFeedProvider pagedProvider = (PagedFeedProvider) provider;
                this.disposables.b(pagedProvider.loadLatest().l(new ListPrepender(pagedProvider)).l(new FeedItemCollector(pagedProvider, false)).l(new s1.c.d0.h<List<? extends FeedItem>, List<? extends Article>>() {
                    @Override
                    public List<? extends Article> apply(List<? extends FeedItem> flowObjects) {
                        k.e(flowObjects, "flowObjects");
                        List<? extends Article> list = RadioPlaylist.toArticles(RadioPlaylist.this, flowObjects);
                        return list;
                    }
                }).o(new s1.c.d0.e<List<? extends Article>>() {
                    @Override
                    public void accept(List<? extends Article> radioArticles) {
                        List<Article> list = RadioPlaylist.this.articles;
                        k.d(radioArticles, "radioArticles");
                        // Prepending shifts every existing article, so index is moved by the same
                        // count to keep pointing at the current one.
                        list.addAll(0, radioArticles);
                        RadioPlaylist radioPlaylist = RadioPlaylist.this;
                        radioPlaylist.index = radioPlaylist.index + radioArticles.size();
                    }
                }, s1.c.e0.b.a.e, s1.c.e0.b.a.c, s1.c.e0.b.a.d));
            }
        }
    }

    @Override
    public void openSection(int index) {
    }

    @Override
    public void nextSection() {
    }

    @Override
    public void previousSection() {
    }

    @Override
    public List getSectionArticles(int index) {
        return null;
    }

    @Override
    public List getSections() {
        return null;
    }

    @Override
    public void saveState() {
    }
}
