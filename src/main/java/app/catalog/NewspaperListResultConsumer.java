/*
 * Stores a newspaper list result for one section key in sectionIssues and passes it to the
 * callback. If a load for that key was deferred meanwhile, it then starts that load.
 */
package app.catalog;

import app.dialog.Resource;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class NewspaperListResultConsumer<T> implements Consumer<List> {
    public final LatestIssuesRepository repository;
    public final Pair requestKey;
    public final List emptyResponse;
    public final Resource previousState;
    public final Function1 onComplete;

    public NewspaperListResultConsumer(LatestIssuesRepository latestIssuesRepository, Pair pair, List list, Resource resource, Function1 function1) {
        this.repository = latestIssuesRepository;
        this.requestKey = pair;
        this.emptyResponse = list;
        this.previousState = resource;
        this.onComplete = function1;
    }

    @Override
    public void accept(List list) {
        // A missing entry counts as no deferred load.
        Boolean delayed = this.repository.sectionDelayedLoads.get(this.requestKey);
        if (delayed == null) {
            delayed = Boolean.FALSE;
        }
        boolean booleanValue = delayed;
        // The placeholder list itself means nothing new was loaded
        if (list == this.emptyResponse) {
            this.repository.sectionIssues.put(this.requestKey, this.previousState);
            this.onComplete.invoke(this.previousState);
        } else if (list != null) {
            Resource.Success success = this.previousState.copySuccess(list, this.previousState.getActive());
            this.repository.sectionIssues.put(this.requestKey, success);
            this.onComplete.invoke(success);
        }
        // The flag was read before the callbacks above. It is removed before getSectionIssues
        // runs, so that call starts with the key no longer marked as deferred.
        if (booleanValue) {
            this.repository.sectionDelayedLoads.remove(this.requestKey);
            this.repository.getSectionIssues(this.requestKey, this.onComplete);
        }
    }
}
