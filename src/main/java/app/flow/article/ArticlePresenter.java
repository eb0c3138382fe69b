package app.flow.article;

import android.graphics.Bitmap;

import app.article.events.ArticleChangedEvent;
import app.article.model2.Article;
import app.article.model2.IssueSource;
import app.article.model2.ArticleSection;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

/**
 * Base of the radio playlists: holds the current article, the issue metadata and the cover
 * artwork as subjects that the player and its screens subscribe to; subclasses move through
 * their articles and sections and load each one through {@link #loadArticle}.
 */
public abstract class ArticlePresenter {

    /** Subscriptions made by the playlist while loading its items. */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /** The issue metadata, emitted once the playlist's items are loaded. */
    public final BehaviorSubject<IssueSource> itemSubject = BehaviorSubject.create();

    /** The cover artwork of what is playing. */
    public final BehaviorSubject<Bitmap> bitmapSubject = BehaviorSubject.create();

    /** The current article; late subscribers get the one playing now. */
    public final BehaviorSubject<ArticleChangedEvent> articleSubject = BehaviorSubject.create();

    public ArticlePresenter() {
    }

    /** Makes the given article the current one. */
    public void loadArticle(ArticleChangedEvent event) {
        this.articleSubject.onNext(event);
    }

    public Disposable subscribeArticles(Consumer<? super ArticleChangedEvent> consumer) {
        return this.articleSubject.subscribe(consumer);
    }

    /**
     * Loads the current article again, once the items are known: posted, so that a screen that
     * takes the items on the main thread too has them before the article comes (its page preview
     * reads the issue).
     */
    public void refresh() {
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(this::playCurrent);
    }

    public abstract void nextSection();

    public abstract void previousSection();

    public abstract void openSection(int index);

    public abstract void nextArticle();

    public abstract void previousArticle();

    public abstract int getArticleIndex();

    public abstract int getSectionIndex();

    public abstract List<ArticleSection> getSections();

    public abstract List<Article> getSectionArticles(int index);

    public abstract void nextItem();

    public abstract boolean isRadioAvailable();

    public abstract void saveState();

    public abstract void playCurrent();

    public abstract String getLanguageIso();
}
