package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Sort;
import com.evsanor.pressreader.android.publications.model.Type;

import app.catalog.newspapers.db.NewspaperQuery;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Turns the non-empty list of loaded items into a filtered newspaper query for the parent mapper's
 * service; an empty list yields an empty result without querying.
 */
public final class CatalogFilterMapper<T, R> implements s1.c.d0.h {
    public final CatalogOrEmptyMapper this$0;

    public CatalogFilterMapper(CatalogOrEmptyMapper catalogOrEmptyMapper) {
        this.this$0 = catalogOrEmptyMapper;
    }

    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        c1.v.c.k.e(list, "it");
        if (!list.isEmpty()) {
            NewspaperFilter.FilterMode filterMode = NewspaperFilter.FilterMode.All;
            // Takes the sort of the first configured section whose type is Categories; with no
            // such section, or a section without a sort, the sort falls back to Rate.
            Iterator it = PubHubConfiguration.Companion.getPubHubConfiguration().getItems().iterator();
            Object obj2 = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                if (s1.c.g0.a.i2(Type.Categories).contains(((Section) next).getType())) {
                    obj2 = next;
                    break;
                }
            }
            Section section = (Section) obj2;
            Sort sort;
            NewspaperFilter.SortType sortType = (section == null || (sort = section.getSort()) == null) ? null : PubHubConfigurationKt.toNewspaperFilterSortType(sort);
            if (sortType == null) {
                sortType = NewspaperFilter.SortType.Rate;
            }
            // The filter is scoped to exactly one service, the one the parent mapper was built
            // with.
            List singletonList = Collections.singletonList(this.this$0.service);
            c1.v.c.k.d(singletonList, "Collections.singletonList(service)");
            // the last argument is the bitmask of parameters left at their defaults
            NewspaperFilter newspaperFilter = new NewspaperFilter(filterMode, "", sortType, null, 0, null, null, null, null, null, null, false, null, null, null, false, false, false, 0, 0, false, null, false, false, null, list, null, singletonList, null, null, null, 1979711480);
            return ((NewspaperQuery) this.this$0.$repository.serviceLocator.getValue()).observeFiltered(newspaperFilter).p(new NewspaperFilterMapper<>(newspaperFilter));
        }
        // An empty input list short-circuits to a single emitting an empty list, so downstream
        // sees success, not an error.
        c1.q.q emptyList = c1.q.q.a_4;
        return new s1.c.e0.e.f.p<>(emptyList);
    }
}
