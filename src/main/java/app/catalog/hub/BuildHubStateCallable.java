/*
 * Builds a PublicationData hub state from a list of issues: it copies isInitialLoad and query from
 * the view model, orders the issues, wraps each one in a HubItem.Newspaper and attaches the
 * filter. The callable only reads the view model and never writes it. Its result is the kind of
 * state that HubStateConsumer takes in.
 */
package app.catalog.hub;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import app.catalog2.Issue;
import app.catalog.newspapers.db.NewspaperQuery;
import app.settings2.AppSettings.SupplementsSort;
import publication.data.PublicationData;

import kotlin.comparisons.ComparisonsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BuildHubStateCallable<V> implements Callable
{
    public final HubViewModel viewModel;
    public final List items;
    public final NewspaperFilter filter;

    public BuildHubStateCallable(final HubViewModel viewModel, final List items, final NewspaperFilter filter) {
        this.viewModel = viewModel;
        this.items = items;
        this.filter = filter;
    }

    @Override
    public Object call() {
        PublicationData state = new PublicationData(false, null, null, null, null, null, 63);
        HubViewModel viewModel = this.viewModel;
        state.isSingleTitle = viewModel.isInitialLoad;
        state.thumbnailUrl = viewModel.query;
        List items = this.items;
        Iterable sorted;
        // For the Date order the first item stays on top. For example, [A, C, B] keeps A first and
        // sorts only C and B, by date and then by title. The empty check is needed because first()
        // throws on an empty list.
        if (viewModel.sortOrder == SupplementsSort.Date && !items.isEmpty()) {
            // the first item stays on top, the rest is sorted
            sorted = CollectionsKt.plus(CollectionsKt.listOf(CollectionsKt.first(items)),
                    CollectionsKt.sortedWith(CollectionsKt.drop(items, 1), ComparisonsKt.then(new NewspaperQuery.DateComparator(), new NewspaperQuery.TitleComparator())));
        } else {
            // This branch also handles an empty list, which sorts to an empty result.
            sorted = CollectionsKt.sortedWith(items, ComparisonsKt.then(new NewspaperQuery.OrderNumComparator(), new NewspaperQuery.TitleComparator()));
        }
        // The capacity is the size of sorted when it is a Collection, otherwise 10.
        ArrayList<HubItem.Newspaper> newspapers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
        for (Issue issue : (Iterable<Issue>) sorted) {
            // Each newspaper gets the negation of isInitialLoad as its second argument. The other
            // three flags are the same constants for every item.
            newspapers.add(new HubItem.Newspaper(issue, !this.viewModel.isInitialLoad, true, true, false));
        }
        Intrinsics.checkNotNullParameter(newspapers, "<set-?>");
        state.newspapers = newspapers;
        NewspaperFilter filter = this.filter;
        Intrinsics.checkNotNullParameter(filter, "<set-?>");
        state.filter = filter;
        return state;
    }
}
