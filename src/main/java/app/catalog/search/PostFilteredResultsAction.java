/*
 * Completion callback for ZipResultConsumer. It marks the details view model's catalog as loaded,
 * then posts the consumer's stored results as a Success to the latest issues LiveData.
 */
package app.catalog.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.dialog.Resource;

public final class PostFilteredResultsAction extends Lambda implements Function0 {
    public final ZipResultConsumer owner;

    public PostFilteredResultsAction(ZipResultConsumer zipResultConsumer) {
        super(0);
        this.owner = zipResultConsumer;
    }

    @Override
    public Object invoke() {
        this.owner.owner.catalogLoaded.set(true);
        this.owner.owner.latestIssues.postValue(new Resource.Success(this.owner.results, false));
        return Unit.INSTANCE;
    }
}
