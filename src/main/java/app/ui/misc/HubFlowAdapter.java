/*
 * Builds the home hub feed. It loads the favorites catalog for the default service, prepends a
 * header and a publications block, and slots a categories block and an interests block in among
 * the section items. observeItems picks the path: when the adapter shows nothing or only the
 * header, it reloads user interests and then runs fetchFlowBlocks, which fetches categories and
 * issues and hands the result to buildHubFeed to emit. Otherwise it only adds a missing categories
 * or interests block to the given list. A missing service or a failed issue fetch waits one
 * second, clears the issue cache and retries.
 */
package app.ui.misc;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import app.articles.parse.AbstractFeedProvider;
import app.bookmarks.collections.ReadingPageLayout;
import app.catalog.CatalogCache;
import app.catalog.CatalogStateHolder;
import app.catalog.net.ApiRequest;
import app.catalog.net.ImageUrls;
import app.catalog2.Category;
import app.catalog2.Issue;
import app.catalog2.UpdaterRegistry;
import app.catalog.newspapers.db.NewspaperQuery.DateComparator;
import app.catalog.newspapers.db.NewspaperQuery.TitleComparator;
import app.channel.holder.ArticleViewHolder;
import app.view.util.AppUtils;
import app.dialog.Resource;
import app.di.AppContainer;
import app.feed.card.PageSelector;
import app.feed.item.model.DataItem;
import app.feed.item.model.FeedItem;
import app.feed.item.model.HubCategoriesItem;
import app.feed.item.model.InterestsFeedItem;
import app.feed.item.model.IssueItem;
import app.feed.item.model.PlaceholderFeedItem;
import app.feed.item.model.SectionFeedItem;
import app.feed.item.model.SectionHeaderItem;
import app.feed.banners.PublicationsHomeViewHolder;
import app.feed.listeners.IssueListCallbacks;
import app.interests.InterestMergeMapper;
import app.interests.InterestRepository;
import app.interests.TagRecommendMapper;
import app.pageslider.filter.ImageLoader;
import app.catalog.search2.TagSearchClient;
import app.catalog.search2.TagArrayMapper;
import app.articles.webbridge.ArticleHtmlController.ViewMode;
import app.settings2.AppSettings2;
import app.toc.items.ListItem;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.single.SingleJust;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import publication.data.PublicationData;
import unnamed.TitledViewItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import kotlin.comparisons.ComparisonsKt;

public final class HubFlowAdapter extends ReadingPageLayout {
    /**
     * Resource strings read once in the constructor. detailsLabel titles both the header item and
     * the favorites filter, and the other two head the interests block.
     */
    public final String detailsLabel;
    public final String interestsDescription;
    public final String interestsTitle;
    public final CatalogCache hubRepository;
    public final CatalogStateHolder hubData;
    /**
     * Issues from the last successful catalog fetch, sorted by date then title; empty until
     * buildHubFeed runs.
     */
    public List<? extends Issue> interests;
    /**
     * Set in observeItems whenever a default service exists, otherwise left null or at an earlier
     * repository; insertInterests adds nothing while it is null.
     */
    public InterestRepository interestService;

    /**
     * Rejects a null provider or listener and loads the labels from the application context held
     * by AppContainer. It installs a HubViewFactory so the hub's own view types get their holders.
     */
    public HubFlowAdapter(final AbstractFeedProvider provider, final IssueListCallbacks listener, final ImageLoader defaultImageLoader, final PageSelector defaultPageSelector, final ViewMode viewMode, final boolean showParallax, final Runnable listScrollListener) {
        super(provider, listener, defaultImageLoader, defaultPageSelector, viewMode, showParallax, listScrollListener);
        Intrinsics.checkNotNullParameter(provider, "provider");
        Intrinsics.checkNotNullParameter(listener, "listener");
        AppContainer container = AppContainer.getInstance();
        Intrinsics.checkNotNullExpressionValue(container, "ServiceLocator.getInstance()");
        String string = container.appContext.getString(R.string.for_you);
        Intrinsics.checkNotNullExpressionValue(string, "ServiceLocator.getInstan\u2026tString(R.string.for_you)");
        AppContainer container2 = AppContainer.getInstance();
        Intrinsics.checkNotNullExpressionValue(container2, "ServiceLocator.getInstance()");
        String string2 = container2.appContext.getString(R.string.newspaper_details_label);
        Intrinsics.checkNotNullExpressionValue(string2, "ServiceLocator.getInstan\u2026.newspaper_details_label)");
        this.detailsLabel = string2;
        AppContainer container3 = AppContainer.getInstance();
        Intrinsics.checkNotNullExpressionValue(container3, "ServiceLocator.getInstance()");
        String string3 = container3.appContext.getString(R.string.recommended_interests);
        Intrinsics.checkNotNullExpressionValue(string3, "ServiceLocator.getInstan\u2026ng.recommended_interests)");
        this.interestsTitle = string3;
        AppContainer container4 = AppContainer.getInstance();
        Intrinsics.checkNotNullExpressionValue(container4, "ServiceLocator.getInstance()");
        String string4 = container4.appContext.getString(R.string.recommended_interests_description);
        Intrinsics.checkNotNullExpressionValue(string4, "ServiceLocator.getInstan\u2026ed_interests_description)");
        this.interestsDescription = string4;
        this.interests = EmptyList.INSTANCE;
        this.hubData = new CatalogStateHolder();
        this.hubRepository = new CatalogCache();
        setViewHolderFactory(new HubViewFactory(listener));
    }

    /**
     * Blocks the calling thread: it may sleep, and buildHubFeed waits on the thumbnail request.
     * With no default service it waits one second, clears the issue cache and calls itself again,
     * so it keeps retrying until a service appears.
     */
    public final void fetchFlowBlocks(final List<FeedItem> flowBlocks, final ObservableEmitter<List<FeedItem>> observer) throws InterruptedException {
        final Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        if (service != null) {
            final NewspaperFilter createFilter = createFilter(service);
            // Categories are fetched first, and their callback starts the issue fetch, so issues
            // are only built after the category fetch reported something.
            if (this.hubData.fetchCatalog(new Function1<Resource<List<Category>>, Unit>() {
                @Override
                public Unit invoke(Resource<List<Category>> resource) {
                    Intrinsics.checkNotNullParameter(resource, "it");
                    Resource<List<Issue>> fetchCatalog = hubRepository.fetchCatalog(createFilter, true, new Function1<Resource<List<Issue>>, Unit>() {
                        @Override
                        public Unit invoke(Resource<List<Issue>> resource) {
                            Intrinsics.checkNotNullParameter(resource, "it");
                            HubFlowAdapter.this.buildHubFeed(flowBlocks, observer, resource, service);
                            return Unit.INSTANCE;
                        }
                    });
                    // A non-null return value is built into the feed right away; otherwise the
                    // result arrives only through the callback.
                    if (fetchCatalog != null) {
                        HubFlowAdapter.this.buildHubFeed(flowBlocks, observer, fetchCatalog, service);
                    }
                    return Unit.INSTANCE;
                }
            }) != null) {
                // When the category fetch returns a non-null value, the issue fetch also starts
                // here directly, not only from the category callback.
                Resource<List<Issue>> fetchCatalog = this.hubRepository.fetchCatalog(createFilter, true, new Function1<Resource<List<Issue>>, Unit>() {
                    @Override
                    public Unit invoke(Resource<List<Issue>> resource) {
                        Intrinsics.checkNotNullParameter(resource, "it");
                        HubFlowAdapter.this.buildHubFeed(flowBlocks, observer, resource, service);
                        return Unit.INSTANCE;
                    }
                });
                if (fetchCatalog != null) {
                    buildHubFeed(flowBlocks, observer, fetchCatalog, service);
                    return;
                }
                return;
            }
            return;
        }
        Thread.sleep(1000);
        this.hubRepository.clearCache();
        fetchFlowBlocks(flowBlocks, observer);
    }

    /**
     * Only a Success result produces output: it reshapes flowBlocks in place and emits it through
     * observer. A Failure waits a second, clears the issue cache and restarts fetchFlowBlocks, and
     * any other result type is ignored.
     */
    public final void buildHubFeed(List<FeedItem> flowBlocks, ObservableEmitter<List<FeedItem>> observer, Resource<List<Issue>> result, Service service) {
        try {
            if (result instanceof Resource.Success) {
                AppContainer container = AppContainer.getInstance();
                Intrinsics.checkNotNullExpressionValue(container, "ServiceLocator.getInstance()");
                AppSettings2 userSettings = container.getSettings();
                Intrinsics.checkNotNullExpressionValue(userSettings, "ServiceLocator.getInstance().userSettings");
                // The placeholder goes in at index 4 before the header and publications block are
                // prepended, so it ends up at index 6 of the final list. A list of 4 or fewer
                // blocks gets no placeholder.
                if (userSettings.statePrefs.getBoolean("is_showing_banners_on_homescreen", false) && flowBlocks.size() > 4) {
                    flowBlocks.add(4, new PlaceholderFeedItem());
                }
                List<Issue> list = (List<Issue>) ((Resource.Success) result).getValue();
                UpdaterRegistry.getUpdater(service);
                // blockingGet holds this thread until the thumbnail URL Single emits, and throws
                // if it fails, which the catch below rethrows.
                String str = (String) ImageUrls.fetchThumbnailUrls(service).blockingGet();

                // ComparisonsKt.then falls back to TitleComparator only when DateComparator ranks
                // two issues equal.
                this.interests = CollectionsKt.sortedWith(list, ComparisonsKt.then(new DateComparator(), new TitleComparator()));
                // The header goes in at index 0. Its last argument is true when the sorted issue
                // list is empty.
                flowBlocks.add(0, new IssueItem(SectionHeaderItem.SectionType.NEWSPAPER, this.detailsLabel, "0", new Date(), this.interests.isEmpty()));
                List<? extends Issue> list3 = this.interests;
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list3, 10));

                for (Iterator it = list3.iterator(); it.hasNext(); ) {
                    arrayList.add(new HubItem.Newspaper((Issue) it.next(), true, true, true, true));
                }

                PublicationData publicationData = new PublicationData(false, str, AppUtils.createDefaultFilter(), EmptyList.INSTANCE, arrayList, null, 32);
                // The publications block sits at index 1, directly under the header.
                flowBlocks.add(1, new DataItem(publicationData));
                // Categories go in before interests. Each insertion shifts later indexes, so the
                // interests slot is found in the already enlarged list.
                insertCategories(flowBlocks);
                insertInterests(flowBlocks);
                // Only onNext is called; this method does not complete the emitter.
                observer.onNext(flowBlocks);
                return;
            }
            if (result instanceof Resource.Failure) {
                Thread.sleep(1000);
                this.hubRepository.clearCache();
                fetchFlowBlocks(flowBlocks, observer);
            }
        } catch (Throwable thr) {
            // Any throwable, including the InterruptedException from sleep, leaves unchecked
            // through sneakyThrow, so the method needs no throws clause.
            throw sneakyThrow(thr);
        }
    }

    /**
     * Whether the list starts with the header this adapter puts at index 0 (an IssueItem).
     */
    private boolean hasHeader() {
        return !items.isEmpty() && items.get(0).item instanceof IssueItem;
    }

    @Override
    public Observable<List<FeedItem>> observeItems(final List<FeedItem> flowBlocks) {
        Intrinsics.checkNotNullParameter(flowBlocks, "flowBlocks");
        Observable<List<FeedItem>> observable;
        Observable<List<FeedItem>> observable2;
        // An adapter holding only the header counts as empty, so a feed whose first load gave just
        // the header is rebuilt from the network.
        if (items.size() == 0 || (items.size() == 1 && hasHeader())) {
            Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
            if (service != null) {
                // A fresh repository is made on each full reload; without a default service, the
                // previous one, if any, is reused.
                this.interestService = new InterestRepository(service);
            }

            InterestRepository interestRepository = this.interestService;
            Single single;

            if (interestRepository != null) {
                interestRepository.interests.clear();
                interestRepository.pendingInterests.clear();
                ArrayList flattenTagList = new ArrayList();
                ArrayList tagList = new ArrayList();
                TagSearchClient interestsApi = interestRepository.interestService;
                Service repositoryService = interestRepository.service;
                Objects.requireNonNull(interestsApi);
                Intrinsics.checkNotNullParameter(repositoryService, "service");
                // The user's tags are requested from this endpoint with no body. The tag mapper,
                // the recommendation lookup and the merge mapper then run in sequence, and the
                // last two share the two local lists.
                ApiRequest request = new ApiRequest(repositoryService, "personalization/v1/user/tags");
                request.body = null;
                Single userTags = request.fetch().map(new TagArrayMapper(interestsApi));
                Intrinsics.checkNotNullExpressionValue(userTags, "JsonRequestHelper(servic\u2026n@map items\n            }");
                single = userTags.flatMap(new TagRecommendMapper(interestRepository, flattenTagList, tagList)).map(new InterestMergeMapper(interestRepository, flattenTagList, tagList));
                Intrinsics.checkNotNullExpressionValue(single, "interestService.getUserI\u2026terests\n                }");
            } else {
                EmptyList interestsEmpty = EmptyList.INSTANCE;
                single = new SingleJust(interestsEmpty);
                Intrinsics.checkNotNullExpressionValue(single, "Single.just(emptyList<Interest>())");
            }
            // The interest list itself is dropped and only gates the feed: fetchFlowBlocks starts
            // once interests have loaded. An error in the interest chain ends the observable
            // without fetching.
            observable = single.flatMapObservable(new Function() {
                @Override
                public Object apply(Object obj) {
                    Intrinsics.checkNotNullParameter((List) obj, "it");
                    // Emits the flow blocks once the hub catalog has been loaded
                    return new ObservableCreate<List<FeedItem>>(emitter -> fetchFlowBlocks(flowBlocks, emitter));
                }
            });
            Intrinsics.checkNotNullExpressionValue(observable, "(interestRepository?.loa\u2026      }\n                }");
        } else {
            Intrinsics.checkNotNullExpressionValue(items, "mData");
            // View type 23 is the categories block, which HubViewFactory backs with a
            // CategoryViewHolder. It is inserted only when absent, so repeated loads don't
            // duplicate it.
            boolean contains = false;
            if (!items.isEmpty()) {
                Iterator<ListItem> it = items.iterator();
                while (it.hasNext()) {
                    ListItem listItem = it.next();
                    Intrinsics.checkNotNullExpressionValue(listItem, "it");
                    FeedItem feedItem = listItem.item;
                    if ((feedItem != null && feedItem.getViewType() == 23)) {
                        contains = true;
                        break;
                    }
                }
            }
            if (!contains) {
                insertCategories(flowBlocks);
            }
            List<ListItem> items2 = items;
            Intrinsics.checkNotNullExpressionValue(items2, "mData");
            boolean contains2 = false;
            if (!items2.isEmpty()) {
                Iterator<ListItem> it2 = items2.iterator();
                while (it2.hasNext()) {
                    ListItem listItem2 = it2.next();
                    Intrinsics.checkNotNullExpressionValue(listItem2, "it");
                    FeedItem feedItem2 = listItem2.item;
                    if ((feedItem2 != null && feedItem2.getViewType() == 25)) {
                        contains2 = true;
                        break;
                    }
                }
            }
            // The same guard, for an item of view type 25, keeps the interests block from being
            // inserted twice.
            if (!contains2) {
                insertInterests(flowBlocks);
            }

            // Nothing is fetched on this path; the possibly enlarged list is emitted at once.
            observable2 = new ObservableJust<>(flowBlocks);
            Intrinsics.checkNotNullExpressionValue(observable2, "Observable.just(flowBlocks)");
            observable = observable2;
        }
        return observable;
    }

    /**
     * Before the holder is reused, its publications view subscription is disposed and its list
     * scroll state is stored on the holder.
     */
    @Override
    public void onViewRecycled(ArticleViewHolder holder) {
        ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
        Intrinsics.checkNotNullParameter(articleViewHolder, "holder");
        super.onViewRecycled(articleViewHolder);
        if (articleViewHolder instanceof PublicationsHomeViewHolder) {
            PublicationsHomeViewHolder publicationsHomeViewHolder = (PublicationsHomeViewHolder) articleViewHolder;
            publicationsHomeViewHolder.getPublicationsView().getSubscription().dispose();
            publicationsHomeViewHolder.setSavedState(publicationsHomeViewHolder.getPublicationsView().getRecyclerState());
        }
    }

    /**
     * Returns the list it was given, changed in place, or unchanged when hubData has no category
     * state yet.
     */
    public final List<FeedItem> insertCategories(List<FeedItem> flowBlocks) {
        HubCategoriesItem categoriesItem;
        List list = (List) this.hubData.state.getValue();
        if (list != null) {
            List<Category> list2 = list;

            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
            Iterator it = list2.iterator();
            while (it.hasNext()) {
                arrayList.add(new HubItem.Category((Category) it.next()));
            }
            categoriesItem = new HubCategoriesItem(arrayList, this.hubData.nextPageToken);
        } else {
            categoriesItem = null;
        }
        if (categoriesItem == null) {
            return flowBlocks;
        }
        Intrinsics.checkNotNullExpressionValue(items, "mData");
        // The count starts with the sections the adapter already shows and continues through
        // flowBlocks, and the block goes in after the index at which the total equals 3. Example:
        // one section shown and new sections at 0, 2 and 5 give 3 at index 2, so categories go in
        // at 3. If the shown count is 3 and flowBlocks starts with a section, or the shown count
        // is above 3, the total never equals 3 and nothing is added.
        int i = 0;
        if (!items.isEmpty()) {
            Iterator<ListItem> it2 = items.iterator();
            while (it2.hasNext()) {
                ListItem listItem = it2.next();
                Intrinsics.checkNotNullExpressionValue(listItem, "viewFlowBlock");
                // The negative check is Kotlin's count overflow guard; it throws if the counter
                // wraps past Integer.MAX_VALUE.
                if ((listItem.item instanceof SectionFeedItem) && (i = i + 1) < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        // The categories block goes right after the third section of the whole feed
        IntIterator it3 = RangesKt.until(0, flowBlocks.size()).iterator();
        while (it3.hasNext()) {
            int i3 = it3.nextInt();
            if (flowBlocks.get(i3) instanceof SectionFeedItem) {
                i = i + 1;
            }
            if (i == 3) {
                flowBlocks.add(i3 + 1, categoriesItem);
                return flowBlocks;
            }
        }
        return flowBlocks;
    }

    /**
     * Adds a titled interests block only when a repository exists and has visible interests. Like
     * insertCategories, it counts the sections already shown plus those in block, here aiming for
     * a total of 4, and returns the same list.
     */
    public final List<FeedItem> insertInterests(List<FeedItem> block) {
        InterestRepository interestRepository = this.interestService;
        if (interestRepository != null) {
            Collection list = interestRepository.visibleInterests;
            if (!(list == null || list.isEmpty())) {
                Intrinsics.checkNotNullExpressionValue(items, "mData");
                int i = 0;
                if (!items.isEmpty()) {
                    Iterator<ListItem> it = items.iterator();
                    while (it.hasNext()) {
                        ListItem listItem = it.next();
                        Intrinsics.checkNotNullExpressionValue(listItem, "it");
                        if ((listItem.item instanceof SectionFeedItem) && (i = i + 1) < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                // The interests block goes right after the fourth section of the whole feed
                IntIterator it2 = RangesKt.until(0, block.size()).iterator();
                while (it2.hasNext()) {
                    int nextIndex = it2.nextInt();
                    if (block.get(nextIndex) instanceof SectionFeedItem) {
                        i = i + 1;
                    }
                    if (i == 4) {
                        InterestRepository interestRepository2 = this.interestService;
                        List list2 = EmptyList.INSTANCE;
                        // visibleInterests is read again, falling back to an empty list if it is
                        // null.
                        if (interestRepository2 != null && (list2 = interestRepository2.visibleInterests) == null) {
                            list2 = EmptyList.INSTANCE;
                        }
                        // Both items go in at nextIndex + 1, the list first, so the title inserted
                        // second ends up above it: for a section at 7, the title lands at 8 and
                        // the interests at 9.
                        block.add(nextIndex + 1, new InterestsFeedItem(list2));
                        block.add(nextIndex + 1, new TitledViewItem(SectionHeaderItem.SectionType.INTERESTS, this.interestsTitle, this.interestsDescription));
                        return block;
                    }
                }
            }
        }
        return block;
    }

    /**
     * Favorites-mode filter sorted by date, titled with the details label and with the service
     * name as its path; fetchFlowBlocks passes it to the issue fetch.
     */
    public final NewspaperFilter createFilter(Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        NewspaperFilter newspaperFilter = new NewspaperFilter(NewspaperFilter.FilterMode.Favorites);
        newspaperFilter.setSort(NewspaperFilter.SortType.Date);
        newspaperFilter.setService(service);
        newspaperFilter.setTitle(this.detailsLabel);
        newspaperFilter.setPath(service.getName());
        return newspaperFilter;
    }

    // Rethrows checked exceptions (such as InterruptedException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is rethrown as it is.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
