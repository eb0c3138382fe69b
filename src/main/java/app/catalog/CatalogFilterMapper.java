/*
 * Second step of the repository's load: turns the list emitted upstream into a Single of the
 * filtered catalog. A non-empty list becomes a NewspaperFilter in All mode, sorted as the first
 * Categories section of the PubHub configuration says, and is queried through the library
 * repository. An empty list short-circuits to an empty result.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Sort;
import com.evsanor.pressreader.android.publications.model.SectionType;

import app.catalog.newspapers.db.NewspaperQuery;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleJust;
import java.util.Objects;
import kotlin.collections.CollectionsKt;

public final class CatalogFilterMapper<T, R> implements Function {
    public final CatalogOrEmptyMapper parent;

    public CatalogFilterMapper(CatalogOrEmptyMapper catalogOrEmptyMapper) {
        this.parent = catalogOrEmptyMapper;
    }

    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        Objects.requireNonNull(list, "it");
        // An empty input yields CollectionsKt.emptyList, not the repository's marker list.
        // CatalogLoadConsumer therefore stores it as a Success with no issues rather than
        // restoring the previous state.
        if (!list.isEmpty()) {
            NewspaperFilter.FilterMode filterMode = NewspaperFilter.FilterMode.All;
            Iterator it = PubHubConfiguration.Companion.getPubHubConfiguration().getItems().iterator();
            Object obj2 = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                // Picks the first configured section whose type equals Categories. The loop leaves
                // obj2 null when none matches.
                if (CollectionsKt.listOf(SectionType.Categories).contains(((Section) next).getType())) {
                    obj2 = next;
                    break;
                }
            }
            Section section = (Section) obj2;
            Sort sort;
            // Missing a Categories section, or a section without a sort, falls back to Rate. For
            // example, a configuration holding only other section types yields Rate.
            NewspaperFilter.SortType sortType = (section == null || (sort = section.getSort()) == null) ? null : PubHubConfigurationKt.toNewspaperFilterSortType(sort);
            if (sortType == null) {
                sortType = NewspaperFilter.SortType.Rate;
            }
            List singletonList = Collections.singletonList(this.parent.service);
            Objects.requireNonNull(singletonList, "Collections.singletonList(service)");
            // every parameter but the cid list and the services is left at its default
            NewspaperFilter newspaperFilter = new NewspaperFilter(filterMode, "", sortType, "", 0, null, null, null, null, null, null, false, null, null, null, false, false, false, 0, 0, false, null, true, false, null, list, Collections.emptyList(), singletonList, Collections.emptyList(), null, null);
            // The lazy locator is cast to NewspaperQuery, and the query output is mapped with the
            // same filter instance that was queried.
            return ((NewspaperQuery) this.parent.repository.serviceLocator.getValue()).observeFiltered(newspaperFilter).map(new NewspaperFilterMapper<>(newspaperFilter));
        }
        List emptyList = CollectionsKt.emptyList();
        return new SingleJust<>(emptyList);
    }
}
