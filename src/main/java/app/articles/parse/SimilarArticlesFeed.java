/*
 * Pages articles similar to one Article from the API, 20 per request starting at offset, and maps
 * each response through ItemsResponseMapper. The constructor binds the feed to the sync manager's
 * default service. getSimilarTitle builds the heading from a string resource formatted with the
 * article's priority.
 */
package app.articles.parse;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ApiRequest;
import app.di.AppContainer;
import app.feed.item.model.FeedItem;
import app.issue.layout.Article;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SimilarArticlesFeed extends AbstractPagedFeed implements Cloneable {
    public Article item;
    public int offset;

    public SimilarArticlesFeed(Article item) {
        super(AppContainer.getInstance().getSyncManager().getDefaultService());
        this.item = item;
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        Service service = this.service;
        int currentOffset = this.offset;
        // The article's display title forms the segment between "articles/" and "/similars".
        String path = String.format("articles/%s/similars", item.getDisplayTitle());
        ApiRequest apiRequest = new ApiRequest(service, path);
        String limit = String.valueOf(20);
        apiRequest.uriBuilder.appendQueryParameter("limit", limit == null ? "" : limit);
        String offsetValue = String.valueOf(currentOffset);
        apiRequest.uriBuilder.appendQueryParameter("offset", offsetValue != null ? offsetValue : "");
        return apiRequest.get()
                .retry(3L)
                .subscribeOn(Schedulers.io())
                .flatMap(new ItemsResponseMapper(this)).toObservable();
    }

    public String getSimilarTitle() {
        // The priority is boxed and passed as the format argument of similar_stories.
        return AppContainer.getInstance().appContext.getString(R.string.similar_stories, Integer.valueOf(item.priority));
    }

    @Override
    public String getSectionName() {
        return "profile";
    }
}
