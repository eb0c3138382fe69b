/*
 * Runs once an article's removal from its collections completes: it resets the article's
 * collection ids from an empty JSON array, then posts an ItemHolder event for the article on the
 * shared bus.
 */
package app.reader.android.core.feature.reading.views.sources;

import com.google.gson.JsonArray;

import app.subscription.events.ItemHolder;
import app.rx.RxBus;

import io.reactivex.functions.Action;

public final class ClearCollectionsAction implements Action {

    public final ServerCollectionSource owner;

    public ClearCollectionsAction(ServerCollectionSource owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.host.setArticleIdsFromJson(new JsonArray());
        RxBus.instance.subject.onNext(new ItemHolder(owner.host));
    }
}
