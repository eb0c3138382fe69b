package app.catalog.search;

import app.dialog.ArticleItem;
import app.interests.InterestRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges newly loaded interests into a copy of the earlier list and publishes the merged list as a
 * success.
 */
public final class InterestsUpdater<T> implements s1.c.d0.e {
    public final List interests;
    public final InterestRepository interestsMerger;
    public final SearchViewModel presenter;

    @Override
    public final void accept(Object obj) {
        List list = (List) obj;
        ArrayList arrayList = new ArrayList();
        // The earlier list is copied, never changed in place; a null earlier list starts from
        // empty.
        List previous = this.interests;
        if (previous != null) {
            arrayList.addAll(previous);
        }
        InterestRepository interestRepository = this.interestsMerger;
        c1.v.c.k.d(list, "newInterests");
        interestRepository.mergeInterests(arrayList, list);
        o1.q.p result = this.presenter.interestsSearchResult;
        // Requires a current value in the result before it is replaced.
        c1.v.c.k.c((ArticleItem) result.d());
        // The flag is set once the new batch alone reaches the repository maximum, e.g. a max of
        // 20 and 20 new items gives true.
        result.l(new ArticleItem.Success(arrayList, list.size() >= this.interestsMerger.maxInterests));
    }

    public InterestsUpdater(List list, InterestRepository interestRepository, SearchViewModel searchViewModel) {
        this.interests = list;
        this.interestsMerger = interestRepository;
        this.presenter = searchViewModel;
    }
}
