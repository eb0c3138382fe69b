/*
 * Emits the first page of an opinion feed as two lists. The first is a contributors header built
 * from the opinion, its Tags and an optional featured comment; the second holds either the fetched
 * articles or a single divider. It also stores opinionId and startIndex on the feed for later
 * pages. The article fetch blocks inside subscribe, so it runs on whichever thread subscribes.
 */
package app.articles.parse;

import app.comments.Comment;
import app.feed.item.model.ContributorsItem;
import app.feed.item.model.DividerFeedItem;
import app.feed.item.model.FeedItem;
import app.opinion.ui.Opinion;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OpinionSubscriber implements ObservableOnSubscribe<List<FeedItem>> {
    public final OpinionResponseMapper mapper;
    public final JsonElement response;

    public OpinionSubscriber(OpinionResponseMapper opinionResponseMapper, JsonElement jsonElement) {
        this.mapper = opinionResponseMapper;
        this.response = jsonElement;
    }

    @Override
    public void subscribe(ObservableEmitter<List<FeedItem>> emitter) throws Exception {
        ContributorsItem contributorsItem;
        ArrayList arrayList = new ArrayList();
        JsonObject asJsonObject = this.response.getAsJsonObject();
        // Stored first so that later page requests can build the articles path.
        this.mapper.feed.opinionId = asJsonObject.get("OpinionId").getAsLong();
        Opinion opinion = new Opinion(asJsonObject);
        JsonArray asJsonArray = asJsonObject.getAsJsonArray("Tags");
        JsonElement jsonElement = asJsonObject.get("FeaturedComment");
        // A JSON null featured comment leaves the header without a comment; a missing key would
        // make get return null and throw here.
        if (!jsonElement.isJsonNull()) {
            contributorsItem = new ContributorsItem(opinion, asJsonArray, new Comment(jsonElement.getAsJsonObject()), asJsonObject);
        } else {
            contributorsItem = new ContributorsItem(opinion, asJsonArray, null, asJsonObject);
        }
        arrayList.add(contributorsItem);
        emitter.onNext(arrayList);
        JsonArray asJsonArray2 = asJsonObject.get("Articles").getAsJsonArray();
        if (asJsonArray2.size() > 0) {
            // The next page starts one past the articles already received, e.g. 5 articles give
            // startIndex 6.
            this.mapper.feed.startIndex = asJsonArray2.size() + 1;
            OpinionFeed opinionFeed = this.mapper.feed;
            Objects.requireNonNull(opinionFeed);
            emitter.onNext(opinionFeed.fetchArticles(asJsonArray2, new OpinionQueryParams(opinionFeed)).blockingGet());
        } else {
            // No articles ends the feed at once, so isExhausted becomes true.
            this.mapper.feed.startIndex = -1;
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(new DividerFeedItem());
            emitter.onNext(arrayList2);
        }
        emitter.onComplete();
    }
}
