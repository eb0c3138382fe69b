/*
 * SingleTransformer that runs RadioStateRestorer on each successful Issue before downstream
 * receives it; an exception thrown while restoring becomes an error signal instead.
 */
package app.radio.repository;

import java.util.Objects;

import app.article.model2.Issue;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public final class StateRestorer<Upstream, Downstream> implements SingleTransformer<Issue, Issue> {

    public static final StateRestorer INSTANCE = new StateRestorer();

    @Override
    public final SingleSource<Issue> apply(Single<Issue> radioItemSingle) {
        Objects.requireNonNull(radioItemSingle, "radioItemSingle");
        return radioItemSingle.doOnSuccess(RadioStateRestorer.INSTANCE);
    }
}
