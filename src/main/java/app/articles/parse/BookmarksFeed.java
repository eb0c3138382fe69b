/*
 * Pages through the items of a user's bookmark collection on the default service's API.
 * createSource builds the request from userId, the collection id and the current continuation
 * token. It retries up to three times on the io scheduler and hands the JSON to FeedPageMapper.
 * That mapper stores the next token in token, sets loaded on an empty page and fetches the
 * articles. isExhausted reports loaded, and reset clears only the token.
 */
package app.articles.parse;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.catalog.net.ApiRequest;
import app.feed.item.model.FeedItem;
import app.di.AppContainer;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class BookmarksFeed extends AbstractFeedProvider {

    /**
     * Set by FeedPageMapper when a page comes back with no items.
     */
    public boolean loaded;
    public final String userId;
    public final boolean includeContent;
    public final Collection collection;
    public final boolean includeHidden;
    /**
     * Final and set to true in both constructors, so FeedPageMapper adds a divider to every empty
     * page.
     */
    public final boolean canLoadMore;
    /**
     * Sent as startToken; it starts empty and is replaced by a non-null Meta.LastToken from each
     * response.
     */
    public String token;

    public BookmarksFeed(Service service, String userId, Collection collection, boolean includeContent, boolean includeHidden) {
        super(service);
        this.userId = userId;
        this.collection = collection;
        this.includeContent = includeContent;
        this.includeHidden = includeHidden;
        token = "";
        canLoadMore = true;
    }

    // Bits 8 and 0x10 of defaultsMask reset the two flags to false
    public BookmarksFeed(Service service, String userId, Collection collection, boolean includeContent, boolean includeHidden, int defaultsMask) {
        super(service);
        // Example: defaultsMask 0x18 forces both flags to false, while a mask of 0 keeps the
        // caller's values.
        boolean contentFlag = (defaultsMask & 8) != 0 ? false : includeContent;
        boolean hiddenFlag = (defaultsMask & 0x10) != 0 ? false : includeHidden;
        this.userId = userId;
        this.collection = collection;
        this.includeContent = contentFlag;
        this.includeHidden = hiddenFlag;
        token = "";
        canLoadMore = true;
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        String userId = this.userId;
        Collection collection = this.collection;
        // With no collection the id is null; String.valueOf sends it as "null", as for the user id.
        String collectionId = collection != null ? collection.id : null;
        boolean includeContent = this.includeContent;
        // Read when the source is built, so each request carries the token stored by the previous
        // page's mapper.
        String token = this.token;
        ApiRequest apiRequest = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(),
                new StringBuilder("users/").append(URLEncoder.encode(String.valueOf(userId))).append("/collections/")
                        .append(URLEncoder.encode(String.valueOf(collectionId))).append("/items").toString());
        apiRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
        apiRequest.uriBuilder.appendQueryParameter("startToken", token == null ? "" : token);
        // Every request asks for at most 18 items.
        apiRequest.uriBuilder.appendQueryParameter("limit", "18");
        apiRequest.includeContent = includeContent;
        Observable<List<FeedItem>> observable = apiRequest.get()
                .retry(3L)
                .subscribeOn(Schedulers.io())
                .flatMapObservable(new FeedPageMapper<>(this));
        return observable;
    }

    @Override
    public HashMap<String, String> createParams() {
        // These params go with fetchArticles for each page and carry the user's id as
        // socialProfileId.
        return MapsKt.hashMapOf(new Pair<>("socialProfileId", userId));
    }

    @Override
    public boolean isExhausted() {
        return loaded;
    }

    public boolean canLoadMore() {
        return canLoadMore;
    }

    @Override
    public void reset() {
        // loaded is left unchanged, so a feed that is already exhausted stays exhausted after
        // reset.
        token = "";
    }

    @Override
    public String getSectionName() {
        return "bookmarks";
    }
}
