/*
 * Whatever value it receives, this consumer turns the captured load state into a failure with an
 * empty message, keeping its current value and active flag. It stores that failure in the
 * repository's sectionIssues under the key, then passes it to the callback.
 */
package app.catalog;

import app.dialog.Resource;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class ErrorStateEmitter<T> implements Consumer {

    public final Resource loadState;
    public final Pair key;
    public final Function1 onResult;
    public final LatestIssuesRepository cache;

    @Override
    public void accept(Object o) {
        Resource.Failure result = this.loadState.copyFailure("", true, this.loadState.valueOrNull(), this.loadState.getActive());
        // Storing before the callback lets a later lookup by the same key see this failure.
        this.cache.sectionIssues.put(this.key, result);
        this.onResult.invoke(result);
    }

    public ErrorStateEmitter(LatestIssuesRepository cache, Resource loadState, Pair key, Function1 onResult) {
        this.cache = cache;
        this.loadState = loadState;
        this.key = key;
        this.onResult = onResult;
    }
}
