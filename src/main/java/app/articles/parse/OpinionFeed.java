/*
 * Feed for one opinion, paged by startIndex. At startIndex 0 it fetches the opinion itself, and
 * OpinionResponseMapper emits a contributors header followed by the first articles. Later requests
 * fetch article ids from the opinion's articles endpoint, and ArticleIdsMapper turns them into
 * items and advances startIndex. A startIndex of -1 marks the end.
 */
package app.articles.parse;

import app.catalog.net.ApiRequest;
import app.feed.item.model.FeedItem;
import app.opinion.ui.Opinion;
import app.di.AppContainer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class OpinionFeed extends AbstractFeedProvider {
    public Opinion opinion;
    public long opinionId;
    /**
     * 0 means start, -1 means exhausted, and any other value is the offset of the next request.
     */
    public long startIndex;

    @Override
    public boolean isExhausted() {
        return this.startIndex == -1;
    }

    @Override
    public void reset() {
        this.startIndex = 0;
    }

    public OpinionFeed(Opinion opinion, Service service) {
        super(service);
        this.opinion = opinion;
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        // opinionId is known only after the first response is parsed, so later pages depend on
        // that request having run.
        if (this.startIndex == 0) {
            String str1 = this.opinion.webName;
            if (str1 == null) {
                str1 = "";
            }
            ApiRequest apiRequest = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "Opinions");
            apiRequest.uriBuilder.appendQueryParameter("webname", str1);
            // Retries up to three times, and mapping runs on the computation scheduler.
            return apiRequest.get().retry(3L).observeOn(Schedulers.computation()).flatMapObservable(new OpinionResponseMapper(this));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.opinionId);
        sb.append("");
        String encode = URLEncoder.encode(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("Opinions/");
        sb2.append(encode);
        sb2.append("/articles");
        ApiRequest apiRequest2 = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), sb2.toString());
        apiRequest2.uriBuilder.appendQueryParameter("useContentProxy", "true");
        String str2 = this.startIndex + "";
        if (str2 == null) {
            str2 = "";
        }
        apiRequest2.uriBuilder.appendQueryParameter("startIndex", str2);
        // Page size is fixed at 20 ids per request.
        apiRequest2.uriBuilder.appendQueryParameter("pageSize", "20");
        return apiRequest2.get().retry(3L).observeOn(Schedulers.computation()).flatMap(new ArticleIdsMapper(this)).toObservable();
    }

    @Override
    public Single<List<FeedItem>> fetchArticles(JsonArray jsonArray, HashMap<String, String> hashMap) {
        // The ids go through a set, so each duplicate is fetched once and the request does not
        // keep their order.
        HashSet<String> hashSet = new HashSet<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            hashSet.add(it.next().getAsString());
        }
        return mapToFeedItems(fetchArticlesByIds(hashSet, hashMap).observeOn(Schedulers.computation()).map(new Function() {
            @Override
            public Object apply(Object obj) throws Exception {
                // Each response must hold an Articles array; otherwise this line throws.
                return ((JsonElement) obj).getAsJsonObject().get("Articles").getAsJsonArray();
            }
        }));
    }

    @Override
    public String getSectionName() {
        return "opinion";
    }

    @Override
    public HashMap<String, String> createParams() {
        // These params name the opinion by its webName.
        return new OpinionQueryParams(this);
    }
}
