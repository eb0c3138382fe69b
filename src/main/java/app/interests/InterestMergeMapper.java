/*
 * Maps a page of fetched interests into the repository's lists and returns the visible list.
 */
package app.interests;

import java.util.List;

import io.reactivex.functions.Function;

public final class InterestMergeMapper<T, R> implements Function {

    public final List recommendedInterests;
    public final List selectedInterests;
    public final InterestRepository repository;

    public InterestMergeMapper(InterestRepository repository, List recommendedInterests, List selectedInterests) {

        this.repository = repository;
        this.recommendedInterests = recommendedInterests;
        this.selectedInterests = selectedInterests;
    }

    public Object apply(Object it) {
        // Adds to recommendedInterests only the items it lacks; for example recommended [A, B] and
        // page [B, C] leave [A, B, C]. The returned count is unused.
        repository.mergeInterests(recommendedInterests, (List)it);
        // addAll performs no duplicate check against what interests already holds.
        repository.interests.addAll(recommendedInterests);
        repository.pendingInterests.addAll(selectedInterests);
        // visibleInterests is the same list object as interests, so this returns the list just
        // extended.
        return  repository.visibleInterests;
    }
}
