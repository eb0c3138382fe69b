/*
 * Rx function that updates an article's read-later state from a server reply. It loads the
 * article's ids from the reply's collections array. If the article then has ids, the target set
 * stays empty; otherwise it holds the read-later collection. The repository call is awaited, then
 * the local ids and legacyName are cleared or the read-later id is added. Finally a content event
 * labelled added is logged and an ItemHolder for the article is posted on the RxBus.
 */
package app.comments;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.comments.tasks.CollectionsRepository;
import app.di.AppContainer;
import app.issue.layout.Article;
import app.rx.RxBus;
import app.subscription.events.ItemHolder;
import io.reactivex.functions.Function;
import kotlin.Unit;

import java.util.LinkedHashSet;

public final class ReadLaterCollectionUpdater<T, R> implements Function<JsonElement, Unit> {
    public final Article article;
    public final Collection readLaterCollection;
    public final CollectionsRepository collectionsRepository;
    public final Service service;

    public ReadLaterCollectionUpdater(Article article, Collection collection, CollectionsRepository collectionsRepository, Service service) {
        this.article = article;
        this.readLaterCollection = collection;
        this.collectionsRepository = collectionsRepository;
        this.service = service;
    }

    @Override
    public final Unit apply(JsonElement jsonElement) {
        LinkedHashSet targetCollections = new LinkedHashSet();
        this.article.setArticleIdsFromJson(jsonElement.getAsJsonObject().getAsJsonArray("collections"));
        if (this.article.hasArticleIds()) {
            targetCollections.clear();
        } else {
            Collection collection = this.readLaterCollection;
            targetCollections.add(collection);
        }
        // blockingAwait() is called on the result here, before the local state below is updated.
        this.collectionsRepository.addToCollections(this.service, this.article, targetCollections).blockingAwait();
        // An empty set, meaning the reply supplied ids, clears those ids and legacyName; otherwise
        // the read-later collection id is appended.
        if (targetCollections.isEmpty()) {
            this.article.articleIds.clear();
            this.article.legacyName = null;
        } else {
            this.article.articleIds.add(this.readLaterCollection.id);
        }
        AppContainer serviceLocator = AppContainer.getInstance();
        // The event label is added in both branches.
        serviceLocator.preferencesStore.logContentEvent(this.article, "added");
        RxBus rxBus = RxBus.instance;
        ItemHolder itemHolder = new ItemHolder(this.article);
        rxBus.subject.onNext(itemHolder);
        return Unit.INSTANCE;
    }
}
