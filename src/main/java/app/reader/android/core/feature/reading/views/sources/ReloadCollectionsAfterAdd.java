/*
 * After an article is added to collections, logs an "added" content event for it, then refetches
 * the article's collections and applies them through OnCollectionsLoaded.
 */
package app.reader.android.core.feature.reading.views.sources;

import app.di.AppContainer;

import io.reactivex.functions.Action;

public final class ReloadCollectionsAfterAdd implements Action {

    public final ServerCollectionSource owner;

    public ReloadCollectionsAfterAdd(ServerCollectionSource owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerCollectionSource owner = this.owner;
        AppContainer.getInstance().preferencesStore.logContentEvent(owner.host, "added");
        // Nothing waits for this refetch; run returns as soon as the request is subscribed.
        owner.api.fetchArticleCollections(owner.service, owner.host.getRootTitle())
                .doOnSuccess(new OnCollectionsLoaded(owner)).subscribe();
    }
}
