/*
 * Converts one top-news API page into feed items for its TopNewsFeedProvider and updates the
 * provider's paging tokens. On a non-empty page, the ids of type-1 items without data are
 * collected. If none are missing, the array is cached as is through ArticleCacheTask; otherwise
 * the missing articles are fetched and merged by ArticleMerger. Either way, FeedSectionMapper
 * builds the items. An empty page returns an optional featured section item plus a divider, and
 * ends the feed when page is 1.
 */
package app.articles.parse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.di.AppContainer;
import app.feed.item.model.DividerFeedItem;
import app.feed.item.model.FeedItem;
import app.feed.item.model.FeedItemParser;
import app.feed.item.model.SectionFeedItem;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class TopNewsResponseMapper implements io.reactivex.functions.Function<JsonElement, Observable<List<FeedItem>>> {
    public final int page;
    public final TopNewsFeedProvider owner;

    public TopNewsResponseMapper(TopNewsFeedProvider owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public final Observable<List<FeedItem>> apply(JsonElement jsonElement) {
        // editionCode is cleared for every response, whatever the page holds.
        this.owner.editionCode = null;
        JsonObject content = jsonElement.getAsJsonObject();
        JsonObject meta = content.getAsJsonObject("meta");
        // firstToken replaces pageToken only when no pageToken is held or page is -1, and only
        // when it is present and not JSON null. Example: pageToken "x" with page 2 keeps "x".
        if ((this.owner.pageToken == null || this.page == -1) && meta.has("firstToken") && !meta.get("firstToken").isJsonNull()) {
            this.owner.pageToken = meta.get("firstToken").getAsString();
        }
        // lastToken follows the same rule for startToken, with page 1 instead of -1, and is also
        // saved in settings as the last home-feed token.
        if ((this.owner.startToken == null || this.page == 1) && meta.has("lastToken") && !meta.get("lastToken").isJsonNull()) {
            this.owner.startToken = meta.get("lastToken").getAsString();
            AppContainer.getInstance().getSettings().setLastHomeFeedToken(this.owner.startToken);
        }
        JsonArray jsonArray = content.getAsJsonArray("items");
        if (jsonArray.size() > 0) {
            HashSet<String> hashSet = new HashSet<>();
            for (JsonElement jsonElement2 : jsonArray) {
                JsonObject articleEl = jsonElement2.getAsJsonObject();
                String id = articleEl.get("id").getAsString();
                int type = articleEl.get("type").getAsInt();
                JsonElement data = articleEl.get("data");
                // Only article items (type 1) without data are fetched; all other items go to the
                // mapper unchanged.
                if (type == 1 && (data == null || data.isJsonNull())) {
                    hashSet.add(id);
                }
            }
            Single source;
            if (hashSet.size() == 0) {
                source = Single.fromCallable(new ArticleCacheTask(this.owner, jsonArray, this.page));
            } else {
                source = this.owner.fetchArticlesByIds(hashSet, new TopNewsParams(this.owner)).subscribeOn(Schedulers.io()).map(new ArticleMerger(this.owner, jsonArray, this.page));
            }
            return source.map(new FeedSectionMapper(this.owner, this.page, new FeedItemParser())).toObservable();
        }
        // Only an empty first page sets endReached; empty pages for other values return the same
        // filler items without ending the feed.
        if (this.page == 1) {
            this.owner.endReached = true;
        }
        ArrayList<FeedItem> arrayList = new ArrayList<>();
        HomeFeedSection featuredSection = this.owner.featuredSection;
        if (featuredSection != null) {
            int i = featuredSection.type;
            // Only featured sections of type 7, 6, 4 or 0 add a section item above the divider.
            if (i == 7 || i == 6 || i == 4 || i == 0) {
                arrayList.add(new SectionFeedItem(featuredSection));
            }
        }
        arrayList.add(new DividerFeedItem());
        return Observable.just(arrayList);
    }
}
