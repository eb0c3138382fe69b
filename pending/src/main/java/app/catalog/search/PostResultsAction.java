package app.catalog.search;

import app.dialog.Resource;
import c1.o;
import c1.v.c.m;

import java.util.List;

/**
 * Deferred action that marks the catalog as loaded and then publishes the given issues as a
 * success.
 */
public final class PostResultsAction extends m implements c1.v.b.a {
    public final PublicationDetailsViewModel owner;
    public final List results;

    public PostResultsAction(PublicationDetailsViewModel publicationDetailsViewModel, List list) {
        super(0);
        this.owner = publicationDetailsViewModel;
        this.results = list;
    }

    @Override // c1.v.b.a
    public Object invoke() {
        // The flag is set before posting so observers reacting to the new value already see the
        // catalog as loaded.
        this.owner.catalogLoaded.set(true);
        this.owner.latestIssues.i(new Resource.Success(this.results, false, 2));
        return o.a;
    }
}
