/*
 * Holds interest lists for one service and pages through tag search results. searchInterests
 * fetches the page at searchOffset for searchQuery, folds new items into newInterests with
 * mergeInterests, and advances the offset. The mapper classes use the same merge helper and lists.
 */
package app.interests;


import com.evsanor.pressreader.android.core.Service;

import app.catalog.model.Interest;
import app.catalog.search2.TagSearchClient;
import app.catalog.search2.TagSearchOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.Single;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class InterestRepository {

    public final Service service;
    public final int interestLimit;
    public final TagSearchClient interestService;
    public final List<Interest> interests;
    /**
     * Same object as interests, not a copy: a change to either shows in both.
     */
    public final List<Interest> visibleInterests;
    public final List<Interest> pendingInterests;
    public final List<Interest> rejectedInterests;
    public final int maxInterests;

    /**
     * Start of the next search page; only searchInterests advances it.
     */
    public int searchOffset;
    public final List<Interest> newInterests;
    public String searchQuery;

    // adds the interests not yet in the list and returns how many were added
    public final int mergeInterests(List<Interest> interests, List<Interest> newInterests) {
        int added = 0;
        ArrayList results = new ArrayList(CollectionsKt.collectionSizeOrDefault(newInterests, 10));
        Iterator<Interest> iterator = newInterests.iterator();

        while(iterator.hasNext()) {
            Interest it = iterator.next();
            // Membership uses equals, and a duplicate inside newInterests is caught because its
            // first copy was already added: [A] merged with [A, B, B] becomes [A, B] and returns
            // 1.
            if(!interests.contains(it)) {
                ++added;
                interests.add(it);
            }

            results.add(Unit.INSTANCE);
        }

        return added;
    }

    /**
     * The lock covers only building the Single; the map below runs later, when the response
     * arrives, and updates searchOffset outside it.
     */
    public final synchronized Single<List<Interest>> searchInterests() {

        // An empty query returns an empty list with no network call and leaves the offset
        // unchanged.
        if(searchQuery.length() == 0) {
            EmptyList emptyList = EmptyList.INSTANCE;
            return new SingleJust(emptyList);
        }

       return interestService.searchTags(service, searchQuery, searchOffset)
                .map(new Function() {
                    public Object apply(Object obj) {
                        List foundInterests = (List)obj;
                        // The offset grows by the size of the whole page, so the next page
                        // starts after it. The full page is still returned downstream.
                        InterestRepository.this.mergeInterests(newInterests, foundInterests);
                        // Example: offset 0 and a page of 20 give 20, even if some of those items
                        // were already known.
                        searchOffset += foundInterests.size();
                        return foundInterests;
                    }
                });
    }

    public InterestRepository(Service service) {
        super();
        this.service = service;
        // Limit 150 is passed to the search options; interestLimit and maxInterests hold the same
        // number.
        this.interestLimit = 150;
        this.interestService = new TagSearchClient(new TagSearchOptions(150));
        this.interests = new ArrayList();
        this.visibleInterests = interests;
        this.pendingInterests = new ArrayList();
        this.rejectedInterests = new ArrayList();
        this.maxInterests = 150;
        this.newInterests = new ArrayList();
        this.searchQuery = "";
    }
}
