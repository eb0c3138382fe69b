/*
 * Handles the refreshed collections response: its "collections" array becomes the article's
 * collection ids, and an ItemHolder event for the article is posted on the shared bus; a response
 * that is not a JSON object makes getAsJsonObject throw.
 */
package app.reader.android.core.feature.reading.views.sources;

import com.google.gson.JsonElement;

import app.subscription.events.ItemHolder;
import app.rx.RxBus;

import io.reactivex.functions.Consumer;

public final class OnCollectionsLoaded implements Consumer {

    public final ServerCollectionSource owner;

    public OnCollectionsLoaded(ServerCollectionSource owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object value) {
        JsonElement result = (JsonElement) value;
        owner.host.setArticleIdsFromJson(result.getAsJsonObject().getAsJsonArray("collections"));
        RxBus.instance.subject.onNext(new ItemHolder(owner.host));
    }
}
