/*
 * Paged feed provider for the latest-news publications endpoint. createSource builds a GET request
 * with the current token, a limit of 18 and an articleFields value. It retries the request up to
 * three times and hands the JSON to LatestNewsMapper on the computation scheduler. That mapper
 * stores the next token and sets loaded when the response is empty. reset clears both, so the next
 * createSource starts again from an empty token.
 */
package app.articles.parse;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ApiRequest;
import app.catalog.net.PublicationsFeedApi;
import app.feed.item.model.DividerFeedItem;
import app.feed.item.model.FeedItem;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class BookmarksFeedProvider extends AbstractFeedProvider {

    public boolean loaded;
    public final PublicationsFeedApi requestHelper = new PublicationsFeedApi();
    public String token = "";

    public BookmarksFeedProvider(Service service) {
        super(service);
    }

    /**
     * Marks the feed as exhausted and emits a list holding only a DividerFeedItem, which closes
     * the feed.
     */
    public static final io.reactivex.Observable emptyFeed(BookmarksFeedProvider feed) {
        feed.loaded = true;
        ArrayList value = new ArrayList<>();
        value.add(new DividerFeedItem());
        io.reactivex.internal.operators.observable.ObservableJust just = new io.reactivex.internal.operators.observable.ObservableJust<>(value);
        return just;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> createSource() {
        Service service = this.service;
        String token = this.token;
        ApiRequest request = new ApiRequest(service, "v1/publications/feed/latest-news");
        // A null token is sent as an empty parameter rather than left out.
        request.uriBuilder.appendQueryParameter("token", token == null ? "" : token);
        request.uriBuilder.appendQueryParameter("limit", "18");
        String articleFields = String.valueOf(3439);
        request.uriBuilder.appendQueryParameter("articleFields", articleFields != null ? articleFields : "");
        io.reactivex.Single<JsonElement> single = request.get();
        // retry resubscribes to the request on error before the mapper runs, so the mapper only
        // ever sees a successful response.
        io.reactivex.Observable source = single.retry(3L).observeOn(Schedulers.computation()).flatMapObservable(new LatestNewsMapper<>(this));
        return source;
    }

    @Override
    public boolean isExhausted() {
        return loaded;
    }

    @Override
    public void reset() {
        loaded = false;
        token = "";
    }

    @Override
    public String getSectionName() {
        return "bookmarks";
    }
}
