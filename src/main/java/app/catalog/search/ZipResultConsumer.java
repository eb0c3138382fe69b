/*
 * Consumes a Pair of two lists, posting the first as related and the second as similar newspapers
 * on the details view model. It then loads related newspapers with a callback that posts the
 * results list held here.
 */
package app.catalog.search;

import io.reactivex.functions.Consumer;
import kotlin.Pair;
import java.util.List;

public final class ZipResultConsumer<T> implements Consumer {
    public final PublicationDetailsViewModel owner;
    public final List results;

    public ZipResultConsumer(PublicationDetailsViewModel publicationDetailsViewModel, List list) {
        this.owner = publicationDetailsViewModel;
        this.results = list;
    }

    @Override
    public void accept(Object obj) {
        Pair pair = (Pair) obj;
        List list = (List) pair.getFirst();
        List list2 = (List) pair.getSecond();
        this.owner.relatedNewspapers.postValue(list);
        this.owner.similarNewspapers.postValue(list2);
        this.owner.loadRelatedNewspapers(new PostFilteredResultsAction(this));
    }
}
