/*
 * Stores a vote as an offline action and returns the store's result. It inserts the vote when no
 * matching VoteRequest is found and otherwise updates the found row by its rowId.
 */
package app.comments.tasks;

import app.offline.OfflineActionStore;
import app.offline.items.ArticleItem;
import app.offline.items.VoteRequest;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class UpsertRecordTask implements Callable<Object> {
    public final String id;
    public final String action;
    public final int vote;
    public final Service service;

    public UpsertRecordTask(String id, String action, int vote, Service service) {
        this.id = id;
        this.action = action;
        this.vote = vote;
        this.service = service;
    }

    @Override
    public Object call() {
        VoteRequest v = new VoteRequest(id, action, vote);

        // OfflineActionStore.findAction decides what counts as a match; only the found row's rowId
        // is used afterwards.
        ArticleItem found = (VoteRequest) OfflineActionStore.findAction(v, service);

        Object result;
        if (found == null) {
            result = OfflineActionStore.insertAction(service, v);

        } else {
            result =  OfflineActionStore.updateAction(service, v, found.rowId);
        }
        return result;
    }
}
