/*
 * Zero-argument callback that marks the details view model's catalog as loaded. It then posts the
 * list captured at construction as a Success to the view model's latest issues LiveData.
 */
package app.catalog.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.dialog.Resource;

import java.util.List;

public final class PostResultsAction extends Lambda implements Function0 {
    public final PublicationDetailsViewModel owner;
    public final List results;

    public PostResultsAction(PublicationDetailsViewModel publicationDetailsViewModel, List list) {
        super(0);
        this.owner = publicationDetailsViewModel;
        this.results = list;
    }

    @Override
    public Object invoke() {
        this.owner.catalogLoaded.set(true);
        // postValue hands the value to the main thread, and rapid posts may collapse to the last
        // one.
        this.owner.latestIssues.postValue(new Resource.Success(this.results, false));
        return Unit.INSTANCE;
    }
}
