/*
 * Consumer that merges a newly loaded list of interests into a copy of the previous list and
 * publishes the merged list as a Success on SearchViewModel.interestsSearchResult.
 */
package app.catalog.search;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.functions.Consumer;
import java.util.Objects;
import app.dialog.Resource;
import app.interests.InterestRepository;

import java.util.ArrayList;
import java.util.List;

public final class InterestsUpdater<T> implements Consumer {
    public final List interests;
    public final InterestRepository interestsMerger;
    public final SearchViewModel presenter;

    @Override
    public final void accept(Object obj) {
        List list = (List) obj;
        // The merge works on a new list; a null previous list just means the merge starts from an
        // empty list.
        ArrayList arrayList = new ArrayList();
        List previous = this.interests;
        if (previous != null) {
            arrayList.addAll(previous);
        }
        InterestRepository interestRepository = this.interestsMerger;
        Objects.requireNonNull(list, "newInterests");
        interestRepository.mergeInterests(arrayList, list);
        MutableLiveData result = this.presenter.interestsSearchResult;
        // Requires a resource to be set already, and setValue means this must run on the main
        // thread.
        Objects.requireNonNull((Resource) result.getValue());
        // The flag is true when the new batch has at least maxInterests items: with maxInterests
        // 20, a batch of 20 gives true and a batch of 12 gives false.
        result.setValue(new Resource.Success(arrayList, list.size() >= this.interestsMerger.maxInterests));
    }

    public InterestsUpdater(List list, InterestRepository interestRepository, SearchViewModel searchViewModel) {
        this.interests = list;
        this.interestsMerger = interestRepository;
        this.presenter = searchViewModel;
    }
}
