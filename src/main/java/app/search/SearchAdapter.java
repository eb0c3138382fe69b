/*
 * Drives the search suggestion dropdown. The filter's fetchSuggestions starts several Rx streams,
 * each writing one field of the shared SearchState through a mapper or merger, and merges them.
 * publishSuggestions then flattens that state into the items list as header and row items in
 * Section order. The ListView methods read items directly, use each item's ItemType ordinal as its
 * view type and delegate view building to Item.bindView. The constructor listens on RxBus for
 * opinion updates to patch matching rows, and release disposes these subscriptions.
 */
package app.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;
import com.evsanor.pressreader.android.search.SearchHeaderListItem;
import com.evsanor.pressreader.android.search.SearchView;

import app.catalog2.Issue;
import app.catalog.net.ApiRequest;
import app.catalog.net.NewspaperListParser;
import app.catalog.net.StringHolder;
import app.di.AppContainer;
import app.nav.Navigator;
import app.opinion.ui.Opinion;
import app.opinion.ui.OpinionBinder.OpinionItem;
import app.rx.RxBus;
import app.view.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.schedulers.Schedulers;

public class SearchAdapter extends BaseSearchAdapter {

    public final SearchView searchView;

    /**
     * Cleared on release but stays usable afterwards, unlike subscriptions, which is disposed.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Flat row list rebuilt on every publish; ListView positions index it directly.
     */
    public List<Item> items = new ArrayList<>();

    public CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Shared target that the mappers fill in; it is replaced by a fresh instance whenever the
     * query is empty.
     */
    public SearchState state = new SearchState();

    public static final int DEFAULT_VIEW_TYPE = 0;

    public final SearchFilter<SearchState> filter = new SearchFilter<SearchState>() {
        @Override
        public void publishSuggestions(SearchState state) {
            // Cleared before the null check, so a null state still leaves only the optional
            // advanced-search row.
            items.clear();

            if (state != null) {
                List<Section> sections = new ArrayList<>();
                // Sections are visited in enum declaration order, which fixes the on-screen order:
                // sources, hot spots, history, then recommendations; opinions, channels and trends
                // add nothing.
                sections.addAll(Arrays.asList(Section.values()));
                for (Section section : sections) {
                    if (Section.Sources.equals(section)) {
                        List<Issue> newspapers = state.value.publications;
                        // A null field means its stream has not emitted yet, so that section is
                        // left out of this pass.
                        if (newspapers != null) {
                            SearchAdapter.this.addSources(newspapers);
                        }
                    } else if (Section.Opinions.equals(section)) {
                        // no items are shown for this section
                    } else if (Section.Channels.equals(section)) {
                        // no items are shown for this section
                    } else if (Section.HotSpots.equals(section)) {
                        List<HotSpotInfo> hotSpots = state.value.hotSpots;
                        if (hotSpots != null) {
                            SearchAdapter.this.addHotSpots(hotSpots);
                        }
                    } else if (Section.History.equals(section)) {
                        List<SearchTerm> history = state.value.history;
                        if (history != null) {
                            SearchAdapter.this.addHistory(history);
                        }
                    } else if (Section.Trends.equals(section)) {
                        // no items are shown for this section
                    } else if (Section.Recommendations.equals(section)) {
                        List<StringHolder> recommendations = state.value.recommendations;
                        if (recommendations != null) {
                            SearchAdapter.this.addRecommendations(recommendations);
                        }
                    }
                }
            }

            // Appended after every section, so advanced search is always the last row when it is
            // enabled.
            addAdvancedSearch();

            Activity activity = getActivity();
            // The list is notified only while the hosting activity exists and is not finishing;
            // any failure from notifying is printed and reported instead of propagating.
            if (activity != null && !activity.isFinishing()) {
                try {
                    SearchAdapter.this.notifyDataSetChanged();
                } catch (Throwable th) {
                    th.printStackTrace();
                    AppContainer.getInstance().remoteConfig.report(th);
                }
            }

        }

        @Override
        public Observable<SearchState> fetchSuggestions(String str) {
            // A null or empty query counts as the search being just opened.
            boolean isJustOpen = TextUtils.isEmpty(str);

            List<Observable<SearchState>> suggestionList = new ArrayList<>();

            if (isJustOpen) {
                // Dropping the old state keeps results of the previous query out of the
                // just-opened view.
                state = new SearchState();
            }

            // Checked before the query, so when offline the empty-query branch is never reached,
            // and history plus local suggestions are fetched for any text.
            if (!AppContainer.getInstance().getBillingClient().isOnline()) {
                // Offline: only history and suggestions from the local search index
                SearchHistoryCallable task1 = new SearchHistoryCallable(AppContainer.getInstance().getApiClient(), str, 5);
                // The history callable runs on the io scheduler, capped at 5 terms, and
                // HistoryMapper stores its result in the state.
                suggestionList.add(new SingleFromCallable(task1).subscribeOn(Schedulers.io()).map(new HistoryMapper(SearchAdapter.this)).toObservable());
                suggestionList.add(AppContainer.getInstance().getApiClient().searchSuggestions(str, 10).map(new RecommendationsMapper(SearchAdapter.this)).toObservable());

                // Merge emits the shared state each time either source finishes, so the list can
                // fill in twice.
                return Observable.merge(suggestionList);

            } else if (TextUtils.isEmpty(str)) {
                //Just open search
                return loadResults(SearchAdapter.this, state, str);

            } else {
                // Catalog lookup: the query string becomes q, results are ordered by rank
                // descending, and at most 5 publications are returned.
                ApiRequest newspapers = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "catalog/publications");
                newspapers.uriBuilder.appendQueryParameter("orderBy", "rank desc");
                newspapers.uriBuilder.appendQueryParameter("q", str == null ? "" : str);
                newspapers.uriBuilder.appendQueryParameter("limit", String.valueOf(5));
                // onErrorReturn sits before PublicationsMapper, so a failed request still writes
                // an empty publication list and the merged stream keeps going.
                suggestionList.add(newspapers.get().map(new NewspaperListParser())
                        .onErrorReturn(new CatalogErrorFallback(SearchAdapter.this))
                        .map(new PublicationsMapper(SearchAdapter.this))
                        .toObservable());

                // Always empty here, so the mapper sets hotSpots to an empty list and addHotSpots
                // adds no rows.
                List<HotSpotInfo> hotSpots = new ArrayList<>();
                suggestionList.add(new SingleJust(hotSpots).map(new HotSpotsMapper(SearchAdapter.this)).toObservable());


                // History uses the same zip as the just-opened path and writes into this query's
                // state.
                suggestionList.add(loadResults(SearchAdapter.this, state, str));

                //Get recommendations from keywords and the local search index
                SearchState state1 = state;
                // Errors from keyword suggestions become an empty list, so the zip still emits.
                // RecommendationsMerger then writes the keyword results, or the index suggestions
                // if there are none, into state1, the state that was current when this stream was
                // built.
                suggestionList.add(Single.zip(AppUtils.getKeywordSuggestions(str, 10).onErrorReturn(new SuggestionsErrorFallback(SearchAdapter.this)),
                        AppContainer.getInstance().getApiClient().searchSuggestions(str, 10),
                        new RecommendationsMerger(SearchAdapter.this, state1))
                        .toObservable());

                return Observable.merge(suggestionList);
            }
        }
    };

    @Override
    public void release() {
        // Clearing keeps disposables reusable. Disposing subscriptions ends the RxBus listener and
        // makes anything added to it later disposed at once.
        disposables.clear();

        subscriptions.dispose();
    }

    /**
     * Each constant's ordinal is a ListView view type, 17 in all, so adding or reordering
     * constants changes the view types.
     */
    public enum ItemType {
        SourcesHeader,
        Sources,
        SourcesNMore,

        OpinionsHeader,
        Opinions,

        ChannelsHeader,
        Channels,

        HotSpotsHeader,
        HotSpots,

        HistoryHeader,
        History,

        TrendsHeader,
        Trends,

        RecommendationsHeader,
        Recommendations,

        AdvancedSearch,
        ClearSearch


    }

    /**
     * Declaration order is the display order that publishSuggestions follows.
     */
    public enum Section {
        Sources,
        Opinions,
        Channels,
        HotSpots,
        History,
        Trends,
        Recommendations
    }

    /**
     * One row: type selects the view type and payload holds the row's data; payload is mutable so
     * the opinion listener can swap it.
     */
    public abstract class Item {
        public Object payload;
        public ItemType type;

        public Item(Object payload, ItemType type) {
            this.payload = payload;
            this.type = type;
        }

        /**
         * convertView is either null or a recycled view that the ListView kept for this item's
         * view type.
         */
        public abstract View bindView(View convertView);
    }

    public class HeaderItem extends Item {

        public String title;

        public HeaderItem(Object payload, ItemType itemType, String title) {
            super(null, itemType);
            this.title = title;
        }

        @Override
        public View bindView(View convertView) {

            // The cast relies on the ListView passing back only views of the same header type,
            // which this method itself created.
            SearchHeaderListItem headerListItem = (SearchHeaderListItem) convertView;
            if (headerListItem == null) {
                headerListItem = new SearchHeaderListItem(getContext(), null);
            }

            headerListItem.titleView.setText(this.title);

            return headerListItem;
        }

    }

    /**
     * Constructed with an empty SearchResults, so mappers can set fields without a null check.
     */
    public static class SearchState extends ValueHolder<SearchResults> {
        public SearchState() {
            super();
            value = new SearchResults();
        }
    }

    /**
     * Each field stays null until its stream writes it, and publishSuggestions skips null fields.
     */
    public static class SearchResults {

        public List<Issue> publications;
        public List<HotSpotInfo> hotSpots;
        public List<StringHolder> recommendations;
        public List<SearchTerm> history;
    }

    public SearchAdapter(SearchView searchView) {
        this.searchView = searchView;

        // Runs on the main thread. The first Opinions row whose opinionId equals the event's gets
        // the new opinion as its payload, and the list is refreshed; all other rows are untouched.
        subscriptions.add(RxBus.instance.observe(OpinionItem.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<OpinionItem>() {
                    @Override
                    public void accept(OpinionItem event) throws Exception {

                        Opinion op = event.opinion;
                        for (int i = 0; i < items.size(); i++) {

                            Item item = items.get(i);
                            if (item.type.equals(ItemType.Opinions)) {

                                Opinion opinion = (Opinion) item.payload;
                                if (op.opinionId == opinion.opinionId) {
                                    opinion = op;
                                    item.payload = opinion;
                                    SearchAdapter.this.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                })
        );

    }

    /**
     * Zips recent local searches, with errors turned into an empty list, with the history callable
     * run on the io scheduler. HistoryMerger writes the local list into fcurrentState unless it is
     * empty, and the callable's list otherwise. The zip emits once, after both sources complete.
     */
    public static Observable loadResults(final SearchAdapter adapter, final SearchState fcurrentState, final String query) {

        Single local = AppUtils.getSearchHistory(query, 4, 5).onErrorReturn(new SearchErrorFallback(adapter));

        final SearchHistoryCallable task = new SearchHistoryCallable(AppContainer.getInstance().getApiClient(), query, 5);
        final Single historyTask = new SingleFromCallable<>(task).subscribeOn(Schedulers.io());


        final Observable suggestionList = Single.zip(local, historyTask, new HistoryMerger(adapter, fcurrentState)).toObservable();

        return suggestionList;
    }

    protected void addSources(List<Issue> publications) {

        // Empty lists add nothing, not even the header; for example, 3 publications add 4 rows:
        // one header and three sources.
        if (!publications.isEmpty()) {

            // One formatter in the default locale is shared by every source row of this pass.
            SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

            addHeader(null, ItemType.SourcesHeader, getContext().getString(R.string.local_store_title));


            for (int i = 0; i < publications.size(); i++) {

                Issue publication = publications.get(i);
                items.add(new ArticleItemAdapter(this, publication, ItemType.Sources, dateFormat));
            }
        }
    }

    private void addHistory(List<SearchTerm> history) {

        // Rows are added in this order: a header, one row per term, then a clear-history row when
        // search is enabled.
        if (!history.isEmpty()) {

            addHeader(null, ItemType.HistoryHeader, getContext().getString(R.string.history));

            for (int i = 0; i < history.size(); i++) {

                SearchTerm term = (SearchTerm) history.get(i);
                items.add(new HistoryItemAdapter(this, term, ItemType.History));
            }

            if (AppUtils.isSearchEnabled()) {
                items.add(new ClearHistoryItemAdapter(this, null, ItemType.ClearSearch));
            }
        }
    }

    private void addHotSpots(List<HotSpotInfo> hotSpots) {
        if (!hotSpots.isEmpty()) {
            addHeader(null, ItemType.HotSpotsHeader, getContext().getString(R.string.hotspots));

            for (int i = 0; i < hotSpots.size(); i++) {

                HotSpotInfo hotSpotInfo = hotSpots.get(i);
                items.add(new HotSpotItemAdapter(this, hotSpotInfo, ItemType.HotSpots));
            }
        }
    }

    private void addRecommendations(List<StringHolder> recommendations) {

        if (!recommendations.isEmpty()) {

            addHeader(null, ItemType.RecommendationsHeader, getContext().getString(R.string.suggestions));

            for (int i = 0; i < recommendations.size(); i++) {

                StringHolder stringHolder = recommendations.get(i);
                items.add(new SuggestionItemAdapter(this, stringHolder, ItemType.Recommendations));
            }
        }
    }

    private void addAdvancedSearch() {

        // Both flags must be set for the row to appear.
        if (AppUtils.isSearchEnabled() && AppUtils.isAdvancedSearchEnabled()) {
            items.add(new AdvancedSearchItemAdapter(this, null, ItemType.AdvancedSearch));
        }
    }

    private void addHeader(Object payload, ItemType sectionType, String title) {

        items.add(new HeaderItem(payload, sectionType, title));
    }

    @Override
    public Filter getFilter() {

        return filter;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every ordinal that getItemViewType can return, hence the full ItemType count.
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {

        return ((Item) items.get(position)).type.ordinal();
    }

    @Override
    public Object getItem(int position) {
        return (Item) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable across rebuilds of items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return items.get(position).bindView(convertView);
    }


    public final Context getContext() {
        // Resources and the activity lookup all go through the search view's context.
        return searchView.getContext();
    }

    public final Activity getActivity() {

        // May return null; publishSuggestions checks for this before notifying.
        return Navigator.findActivity(getContext());
    }
}
