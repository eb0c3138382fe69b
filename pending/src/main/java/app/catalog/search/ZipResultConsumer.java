package app.catalog.search;

import c1.i;
import s1.c.d0.e;

import java.util.List;

/**
 * Handles the zipped pair of lists: posts both, then publishes the stored results once the catalog
 * is loaded.
 */
public final class ZipResultConsumer<T> implements e {
    public final PublicationDetailsViewModel owner;
    public final List results;

    public ZipResultConsumer(PublicationDetailsViewModel publicationDetailsViewModel, List list) {
        this.owner = publicationDetailsViewModel;
        this.results = list;
    }

    @Override // s1.c.d0.e
    public void accept(Object obj) {
        i pair = (i) obj;
        // The first pair element feeds related newspapers and the second feeds similar newspapers.
        List list = (List) pair.a_4;
        List list2 = (List) pair.b;
        this.owner.relatedNewspapers.i(list);
        this.owner.similarNewspapers.i(list2);
        this.owner.ensureCatalogLoaded(new PostFilteredResultsAction(this));
    }
}
