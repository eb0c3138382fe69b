/*
 * Holds the state of a search screen: the article query, its sorting, paging and results, and the
 * publication results filtered to the library. Article and publication queries come in through two
 * processors. Each is debounced by 300 ms and handed to its consumer on the main thread.
 * searchArticles picks the v2 endpoint or the older request and maps the answer with
 * SearchResponseMapper, which writes pageCount and queryTokens back here. mergeResults pages the
 * mapped articles in groups of itemsPerPage.
 */
package app.catalog;

import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import app.catalog.net.ApiRequest;
import app.catalog.net.ArticleFetcher;
import app.catalog.net.SearchRequests;
import app.catalog.net.SortOrder;
import app.catalog.net.StringHolder;
import app.catalog2.Issue;
import app.catalog2.SearchItem;
import app.di.AppContainer;
import app.dialog.Resource;
import app.feed.item.model.FeedItem;
import app.issue.download.LibraryItem;
import app.issue.download.MyLibraryCatalog;
import app.search.SearchArticleParams;
import app.search.SearchIndex;
import app.search.SearchQuery;
import app.search.SearchTerm;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;

public final class SearchRepository {

    public final CompositeDisposable searchSubscriptions;
    public final CompositeDisposable pageSubscriptions;
    public final CompositeDisposable sortSubscriptions;
    public final boolean articleSearchV2Enabled;
    public final ArticleFetcher articleFetcher;
    public final int initialPage;
    /**
     * Page width used by mergeResults; a left list only grows past a whole multiple of it when the
     * total is itself such a multiple or the left list already reaches one.
     */
    public final int itemsPerPage;
    public final SearchController searchState;
    public final PublicationSearchViewModel filterState;
    public final int pageSize;

    public final PublishProcessor<SearchArticleParams> searchParamsSubject;
    public final PublishProcessor<String> querySubject;
    /**
     * Holds the articles of the last merge that did not fit into a whole page.
     */
    public final List<FeedItem> articlesBuffer;
    public MutableLiveData<Resource<List<StringHolder>>> articlesLiveData;
    public final MutableLiveData<Resource<ArticlesSearchResult>> articlesSearchLiveData;
    public MediatorLiveData<Resource<PublicationsSearchResult>> publicationsMediator;
    public LiveData<Resource<PublicationsSearchResult>> publicationsLiveData;

    /**
     * Read by the v2 response mapper for the query text, so it has to be set before a v2 search
     * answer is mapped.
     */
    public SearchArticleParams searchArticleParams;
    public Disposable articleQueryDisposable, publicationQueryDisposable;
    public String query;
    public SortOrder sorting;
    public Resource<List<SearchItem>> articleResults;
    public Resource<List<SearchTerm>> publicationResults;
    public List<String> queryTokens;
    /**
     * Written by SearchResponseMapper: counted up per answer in the older mode, taken from
     * continuationToken in v2 mode.
     */
    public int pageCount;
    /**
     * The local search index that keeps the recent searches.
     */
    public final SearchIndex searchHistory;

    public SearchRepository() {
        this(false);
    }

    public SearchRepository(boolean articleSearchV2Enabled) {
        this.articleSearchV2Enabled = articleSearchV2Enabled;
        this.searchSubscriptions = new CompositeDisposable();
        this.pageSubscriptions = new CompositeDisposable();
        this.sortSubscriptions = new CompositeDisposable();
        this.articleFetcher = new ArticleFetcher();
        this.searchState = new SearchController(0, 1);
        this.filterState = new PublicationSearchViewModel(false, false, false, false, false, 31);
        // Copied once from searchState, so later changes to searchState.pageSize do not reach this
        // field.
        this.pageSize = searchState.pageSize;
        this.searchParamsSubject = PublishProcessor.create();
        this.querySubject = PublishProcessor.create();
        this.articleResults = new Resource.Empty<>();
        this.publicationResults = new Resource.Empty<>();
        this.initialPage = 1;
        this.articlesLiveData = new MutableLiveData<>();
        this.articlesSearchLiveData = new MutableLiveData<>();
        this.searchHistory = AppContainer.getInstance().getApiClient();
        this.publicationsMediator = new MediatorLiveData<>();
        this.articlesBuffer = new ArrayList<>();
        // only the v2 search's answer names query tokens; the results' adapters read them (none)
        this.queryTokens = new ArrayList<>();
        this.itemsPerPage = 6;
        this.sorting = SortOrder.Relevance;
        this.query = "";
        NewspaperFilter filter = AppUtils.getNewspaperFilter();
        this.searchState.currentFilter = filter;
        // Starting with an Empty resource gives observers a non-null value before any search runs.
        this.articlesSearchLiveData.setValue(new Resource.Empty<>());
        // This is the same LiveData object as searchState.result, not a copy.
        this.publicationsLiveData = this.searchState.result;
        // Rewrites each resource from filterState.resultState before publishing it; only
        // successful results with successful newspapers are rewritten.
        this.publicationsMediator.addSource(this.filterState.resultState, new Observer() {
            @Override
            public void onChanged(Object value) {
                Resource resource = (Resource) value;
                if (resource instanceof Resource.Success) {
                    PublicationsSearchResult searchResult = (PublicationsSearchResult) ((Resource.Success) resource).getValue();
                    if (searchResult.getNewspapers() instanceof Resource.Success) {
                        // Keep only the newspapers that are already downloaded to the library
                        MyLibraryCatalog libraryCatalog = AppContainer.getInstance().getPressMediator();
                        // The library is read on every change, so newly downloaded items count
                        // from the next result on.
                        List<LibraryItem> downloadedItems = libraryCatalog.copyItems();
                        List newspapers = (List) searchResult.getNewspapers().valueOrNull();
                        Object filtered;
                        if (newspapers != null) {
                            ArrayList downloadedNewspapers = new ArrayList<>();
                            filtered = downloadedNewspapers;
                            for (Object item : newspapers) {
                                Issue newspaper = (Issue) item;
                                boolean downloaded = false;
                                if (!downloadedItems.isEmpty()) {
                                    Iterator<LibraryItem> iterator = downloadedItems.iterator();
                                    while (iterator.hasNext()) {
                                        // A newspaper is kept when any library item has the same
                                        // cid; Objects.equals lets two null cids match.
                                        if (Objects.equals(iterator.next().getCid(), newspaper.cid)) {
                                            downloaded = true;
                                            break;
                                        }
                                    }
                                }
                                if (downloaded) {
                                    downloadedNewspapers.add(item);
                                }
                            }
                        } else {
                            // A successful newspaper resource with no value yields an empty list
                            // rather than null.
                            filtered = CollectionsKt.emptyList();
                        }
                        // All parts other than the newspapers are carried over from the incoming
                        // result.
                        PublicationsSearchResult result = new PublicationsSearchResult(searchResult.getFilter(), new Resource.Success(filtered, false), searchResult.getCountries(), searchResult.getCategories(), searchResult.getLanguages(), searchResult.getRegions(), searchResult.getCustomCategories());
                        publicationsMediator.setValue(new Resource.Success<>(result, false));
                        return;
                    }
                }
                // Loading, error and other non-success resources, and successes whose newspapers
                // are not yet successful, pass through unchanged.
                publicationsMediator.setValue(resource);
            }
        });
        // Keeps only the latest pending params; each value must stay unchanged for 300 ms before
        // it is emitted. It is then delivered on the main thread.
        this.articleQueryDisposable = new FlowableOnBackpressureLatest<>(searchParamsSubject).debounce(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FeaturedRefreshConsumer<>(this));
        // Same debounce path for publication query strings, delivered to SearchQueryConsumer.
        this.publicationQueryDisposable = new FlowableOnBackpressureLatest<>(querySubject).debounce(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SearchQueryConsumer<>(this));
    }

    // Appends only whole pages to left; the items of an incomplete last page wait in articlesBuffer
    public static final void mergeResults(SearchRepository repo, List left, List right) {
        // The buffer is cleared first, so it only ever holds the overflow of the latest merge, and
        // an empty right list leaves it empty.
        repo.articlesBuffer.clear();
        if (!right.isEmpty()) {
            int leftSize = left.size();
            int totalSize = right.size() + left.size();
            // Largest whole-page size not above the total; with 4 items on the left, 5 on the
            // right and 6 per page this is 6.
            int maxSize = (totalSize / repo.itemsPerPage) * repo.itemsPerPage;
            int max = 0;
            // Everything is appended when the left list already reaches that size, as with 6 left
            // and 3 right, or when the total is an exact multiple, as with 3 left and 3 right.
            if (maxSize <= leftSize || maxSize == (right.size() + left.size())) {
                left.addAll(right);
                return;
            }
            for (Object t3 : right) {
                int next = max + 1;
                FeedItem item = (FeedItem) t3;
                // With 4 left and maxSize 6, the first two right items are added and the remaining
                // three go to the buffer.
                if (leftSize + max < maxSize) {
                    left.add(item);
                } else {
                    repo.articlesBuffer.add(item);
                }
                max = next;
            }
        }
    }

    /**
     * Builds one article search request and returns it as a Single that runs on the io scheduler
     * and delivers on the main thread. The v2 request's answer is mapped in mode 0, the older one
     * in mode 1.
     */
    public final Single<List<FeedItem>> searchArticles(SearchQuery params, int limit, int continuationToken, SortOrder sorting) {

        Single articleSearchChain;
        if (articleSearchV2Enabled) {
            ApiRequest searchText = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "v2/search");
            String value = params.getQuery();
            Uri.Builder builder = searchText.uriBuilder;
            // A missing query is sent as an empty Query parameter instead of being left out.
            if (value == null) {
                value = "";
            }
            builder.appendQueryParameter("Query", value);
            builder = searchText.uriBuilder;
            value = String.valueOf(1);
            builder.appendQueryParameter("DocumentsType", value);
            builder = searchText.uriBuilder;
            builder.appendQueryParameter("ArticleSearchFields", "All");
            builder = searchText.uriBuilder;
            builder.appendQueryParameter("AdditionalFields", "All");
            builder = searchText.uriBuilder;
            value = String.valueOf(200);
            builder.appendQueryParameter("ShortTextLength", value == null ? "" : value);
            value = params.json.optString("author");
            // Author, countries and hideSimilar are only sent when the params hold a non-empty
            // value for them.
            if ((value.length() > 0 ? 1 : 0) != 0) {
                builder = searchText.uriBuilder;
                value = "author";
                value = params.json.optString(value);
                builder.appendQueryParameter("Author", value == null ? "" : value);
            }
            value = "languages";
            value = params.json.optString(value);
            // The literal text null is skipped as well, so a languages entry with that text is
            // never sent.
            if ((value.length() > 0 ? 1 : 0) != 0 && !Objects.equals(value, "null")) {
                builder = searchText.uriBuilder;
                builder.appendQueryParameter("Languages", value);
            }
            value = "countries";
            value = params.json.optString(value);
            if ((value.length() > 0 ? 1 : 0) != 0) {
                builder = searchText.uriBuilder;
                value = "countries";
                value = params.json.optString(value);
                builder.appendQueryParameter("Countries", value == null ? "" : value);
            }
            value = "start";
            value = params.json.optString(value);
            // A named Period, AllTime by default, is sent only when both start and stop are empty;
            // if either is set, both StartDate and EndDate are sent, the missing one as an empty
            // string.
            if ((value.length() == 0 ? 1 : 0) != 0 && (params.json.optString("stop").length() == 0 ? 1 : 0) != 0) {
                builder = searchText.uriBuilder;
                value = "date";
                value = params.json.optString(value, "AllTime");
                builder.appendQueryParameter("Period", value == null ? "" : value);
            } else {
                builder = searchText.uriBuilder;
                value = "start";
                value = params.json.optString(value);
                builder.appendQueryParameter("StartDate", value == null ? "" : value);
                builder = searchText.uriBuilder;
                value = "stop";
                value = params.json.optString(value);
                builder.appendQueryParameter("EndDate", value == null ? "" : value);
            }
            value = "hideSimilar";
            value = params.json.optString(value);
            if ((value.length() > 0 ? 1 : 0) != 0) {
                builder = searchText.uriBuilder;
                value = "hideSimilar";
                value = params.json.optString(value);
                builder.appendQueryParameter("HideSame", value == null ? "" : value);
            }
            SortOrder sorting2 = SortOrder.Relevance;
            // Any order other than Relevance is sent as Date.
            String sortOrder = sorting == sorting2 ? "Relevance" : "Date";
            builder = searchText.uriBuilder;
            builder.appendQueryParameter("SortOrder", sortOrder);
            builder = searchText.uriBuilder;
            // The v2 endpoint takes the page position as ContinuationToken, and the v2 answer's
            // continuationToken later replaces pageCount.
            String pageValue = String.valueOf(continuationToken);
            builder.appendQueryParameter("ContinuationToken", pageValue == null ? "" : pageValue);
            builder = searchText.uriBuilder;
            pageValue = String.valueOf(limit);
            builder.appendQueryParameter("Limit", pageValue == null ? "" : pageValue);
            Single<JsonElement> searchResponse = searchText.get();
            // retry(3) resubscribes after a failure up to three times before the error reaches the
            // subscriber.
            articleSearchChain = searchResponse.retry(3L).map(new SearchResponseMapper<>(0, this));
        } else {
            articleSearchChain = SearchRequests.searchArticles(params, limit, continuationToken, sorting).retry(3L).map(new SearchResponseMapper<>(1, this));
        }
        // The mapping runs on the io thread, so any blocking call inside the mapper stays off the
        // main thread.
        Single result = articleSearchChain.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }
}
