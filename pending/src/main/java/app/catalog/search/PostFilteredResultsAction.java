package app.catalog.search;

import app.dialog.Resource;
import c1.o;
import c1.v.c.m;

/**
 * Like PostResultsAction but publishes the list held by the zip consumer that created it.
 */
public final class PostFilteredResultsAction extends m implements c1.v.b.a {
    public final ZipResultConsumer owner;

    public PostFilteredResultsAction(ZipResultConsumer zipResultConsumer) {
        super(0);
        this.owner = zipResultConsumer;
    }

    @Override // c1.v.b.a
    public Object invoke() {
        // Loaded flag is set before the issues are posted.
        this.owner.owner.catalogLoaded.set(true);
        this.owner.owner.latestIssues.i(new Resource.Success(this.owner.results, false, 2));
        return o.a;
    }
}
